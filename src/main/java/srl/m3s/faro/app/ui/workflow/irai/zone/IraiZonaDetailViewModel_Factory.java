/*
 * Builds IraiZonaDetailViewModel for Dagger from two providers, passing a PresidioRepository then
 * a PresidioNetworkRepository to the constructor.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone;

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
public final class IraiZonaDetailViewModel_Factory implements Factory<IraiZonaDetailViewModel> {
  // First constructor argument, fetched anew on every get call.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  // Second constructor argument; swapping the two would not compile, since the types differ.
  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public IraiZonaDetailViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public IraiZonaDetailViewModel get() {
    // The repository provider is read before the network one; if either throws, the exception
    // propagates and nothing is built.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static IraiZonaDetailViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new IraiZonaDetailViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  // Builds the view model straight from supplied repositories, bypassing providers.
  public static IraiZonaDetailViewModel newInstance(PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new IraiZonaDetailViewModel(presidioRepository, presidioNetworkRepository);
  }
}
