/*
 * Builds IraiAccessorioDetailViewModel instances from two repositories. The create method stores a
 * PresidioRepository provider and a PresidioNetworkRepository provider. Each get call asks both
 * providers for an instance and hands them to newInstance, which calls the view model constructor
 * directly.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class IraiAccessorioDetailViewModel_Factory implements Factory<IraiAccessorioDetailViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public IraiAccessorioDetailViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public IraiAccessorioDetailViewModel get() {
    // Providers are queried in the constructor's parameter order, PresidioRepository first, then
    // PresidioNetworkRepository; each call yields a new view model.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static IraiAccessorioDetailViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new IraiAccessorioDetailViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Static path that skips the providers, so code supplying both repositories by hand gets the
   * same construction as get.
   */
  public static IraiAccessorioDetailViewModel newInstance(
      PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new IraiAccessorioDetailViewModel(presidioRepository, presidioNetworkRepository);
  }
}
