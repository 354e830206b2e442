/*
 * Builds MagazzinoEliminaDispositivoViewModel instances for Dagger. The factory holds a
 * QrCodeResolver provider and a PresidioNetworkRepository provider, and each get call resolves
 * both and passes them to newInstance. Unlike the insert and update factories, it takes no
 * PresidioRepository.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class MagazzinoEliminaDispositivoViewModel_Factory implements Factory<MagazzinoEliminaDispositivoViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public MagazzinoEliminaDispositivoViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public MagazzinoEliminaDispositivoViewModel get() {
    // Providers are asked on every get call, so the instances received follow each type's binding
    // scope.
    return newInstance(qrCodeResolverProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static MagazzinoEliminaDispositivoViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new MagazzinoEliminaDispositivoViewModel_Factory(qrCodeResolverProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Parameters follow the constructor's order: resolver first, then network repository. Changing
   * the constructor requires matching changes here and in get.
   */
  public static MagazzinoEliminaDispositivoViewModel newInstance(QrCodeResolver qrCodeResolver,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new MagazzinoEliminaDispositivoViewModel(qrCodeResolver, presidioNetworkRepository);
  }
}
