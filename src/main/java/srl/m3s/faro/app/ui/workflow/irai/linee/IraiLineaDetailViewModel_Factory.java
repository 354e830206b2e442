/*
 * Builds IraiLineaDetailViewModel instances from two repositories. The create method stores a
 * PresidioRepository provider and a PresidioNetworkRepository provider. Each get call asks both
 * providers for an instance and passes them to newInstance, which calls the view model constructor
 * directly.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class IraiLineaDetailViewModel_Factory implements Factory<IraiLineaDetailViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public IraiLineaDetailViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public IraiLineaDetailViewModel get() {
    // Providers are read in constructor parameter order, PresidioRepository first; every call
    // returns a new view model.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static IraiLineaDetailViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new IraiLineaDetailViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Static path that skips the providers, so callers passing both repositories by hand get the
   * same construction as get.
   */
  public static IraiLineaDetailViewModel newInstance(PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new IraiLineaDetailViewModel(presidioRepository, presidioNetworkRepository);
  }
}
