/*
 * Builds IraiCentraleViewModel instances from two repositories. The create method stores a
 * PresidioRepository provider and a PresidioNetworkRepository provider. Each get call asks both
 * providers for an instance and passes them to newInstance, which calls the view model constructor
 * directly.
 */
package srl.m3s.faro.app.ui.workflow.irai.centrale;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class IraiCentraleViewModel_Factory implements Factory<IraiCentraleViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public IraiCentraleViewModel_Factory(Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public IraiCentraleViewModel get() {
    // Arguments follow the constructor's order, PresidioRepository then PresidioNetworkRepository;
    // every call returns a new view model.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static IraiCentraleViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new IraiCentraleViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Static path that bypasses the providers for callers holding both repositories already.
   */
  public static IraiCentraleViewModel newInstance(PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new IraiCentraleViewModel(presidioRepository, presidioNetworkRepository);
  }
}
