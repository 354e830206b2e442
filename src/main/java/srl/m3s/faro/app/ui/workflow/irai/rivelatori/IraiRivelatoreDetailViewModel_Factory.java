/*
 * Builds IraiRivelatoreDetailViewModel for Dagger from two providers, a PresidioRepository and a
 * PresidioNetworkRepository, passed to the constructor in that order.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IraiRivelatoreDetailViewModel_Factory implements Factory<IraiRivelatoreDetailViewModel> {
  // Queried on every get, so each view model takes whatever this provider yields at that moment.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  // Second constructor argument, and its order must match newInstance's parameters.
  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public IraiRivelatoreDetailViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public IraiRivelatoreDetailViewModel get() {
    // The repository provider is read first and the network one second, both before the
    // constructor runs; an exception from either propagates and no view model is made.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static IraiRivelatoreDetailViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new IraiRivelatoreDetailViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  // Direct construction from ready repositories, without going through providers.
  public static IraiRivelatoreDetailViewModel newInstance(
      PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new IraiRivelatoreDetailViewModel(presidioRepository, presidioNetworkRepository);
  }
}
