/*
 * Creates CensimentoLiberoPresidiCensitiViewModel instances from providers of a
 * PresidioNetworkRepository, a PresidioRepository and an AttivitaApertaRepository. The three
 * providers are stored at construction and never replaced. Each get() resolves them in that order
 * and hands the results to newInstance, which is the single point where the view model's
 * constructor runs. create() wraps a given set of providers in a new factory.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class CensimentoLiberoPresidiCensitiViewModel_Factory implements Factory<CensimentoLiberoPresidiCensitiViewModel> {
  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public CensimentoLiberoPresidiCensitiViewModel_Factory(
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public CensimentoLiberoPresidiCensitiViewModel get() {
    // The providers are resolved fresh on every call, so instance sharing across view models
    // depends entirely on their scoping. An exception from any provider aborts construction.
    return newInstance(presidioNetworkRepositoryProvider.get(), presidioRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  public static CensimentoLiberoPresidiCensitiViewModel_Factory create(
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    // Creates a new factory on every call rather than reusing one.
    return new CensimentoLiberoPresidiCensitiViewModel_Factory(presidioNetworkRepositoryProvider, presidioRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  public static CensimentoLiberoPresidiCensitiViewModel newInstance(
      PresidioNetworkRepository presidioNetworkRepository, PresidioRepository presidioRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    // The argument order here must match the view model's constructor. Swapping the two presidio
    // repositories would not compile, because their types differ.
    return new CensimentoLiberoPresidiCensitiViewModel(presidioNetworkRepository, presidioRepository, attivitaApertaRepository);
  }
}
