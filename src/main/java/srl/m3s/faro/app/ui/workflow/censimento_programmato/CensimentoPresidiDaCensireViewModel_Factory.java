/*
 * Builds CensimentoPresidiDaCensireViewModel instances for Dagger from three repository providers
 * held in final fields. get() asks each provider for its value and passes the three results, in
 * constructor order, to newInstance, which calls the view model constructor, so every get() yields
 * a new view model. create() only wraps the providers in a factory. newInstance lets code that
 * already holds the repositories build the view model without providers.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CensimentoPresidiDaCensireViewModel_Factory implements Factory<CensimentoPresidiDaCensireViewModel> {
  // Kept as a provider rather than a resolved repository, so the repository is requested only when
  // get() runs, once per call.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public CensimentoPresidiDaCensireViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public CensimentoPresidiDaCensireViewModel get() {
    // Argument order must match the view model constructor: presidio repository, presidio network
    // repository, then AttivitaAperta repository.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  public static CensimentoPresidiDaCensireViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    return new CensimentoPresidiDaCensireViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  // Static, so it needs no factory instance; get() and any direct caller share this single
  // construction path.
  public static CensimentoPresidiDaCensireViewModel newInstance(
      PresidioRepository presidioRepository, PresidioNetworkRepository presidioNetworkRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    return new CensimentoPresidiDaCensireViewModel(presidioRepository, presidioNetworkRepository, attivitaApertaRepository);
  }
}
