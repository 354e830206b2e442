/*
 * Builds MagazzinoElencoViewModel instances for Dagger from a single PresidioNetworkRepository
 * provider. The provider is stored by create, and get resolves it and forwards the value to
 * newInstance.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;

public final class MagazzinoElencoViewModel_Factory implements Factory<MagazzinoElencoViewModel> {
  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public MagazzinoElencoViewModel_Factory(
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public MagazzinoElencoViewModel get() {
    // The repository is fetched on each get call. Whether successive view models share it depends
    // on the repository's binding scope.
    return newInstance(presidioNetworkRepositoryProvider.get());
  }

  public static MagazzinoElencoViewModel_Factory create(
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new MagazzinoElencoViewModel_Factory(presidioNetworkRepositoryProvider);
  }

  /**
   * This is a direct construction path that callers holding a repository can use without a
   * provider.
   */
  public static MagazzinoElencoViewModel newInstance(
      PresidioNetworkRepository presidioNetworkRepository) {
    return new MagazzinoElencoViewModel(presidioNetworkRepository);
  }
}
