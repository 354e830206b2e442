/*
 * Builds CensimentoProgrammatoWorkflowViewModel instances for Dagger from five providers: a
 * QrCodeResolver, a CensimentoPresidioListUpdater and three repositories. get() resolves each
 * provider on every call and forwards the results to newInstance, so each call constructs a new
 * view model with freshly requested dependencies. create() only stores the providers in a new
 * factory.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CensimentoProgrammatoWorkflowViewModel_Factory implements Factory<CensimentoProgrammatoWorkflowViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  // Each get() on this provider may return a new updater, because the updater's own factory
  // constructs one per call.
  private final Provider<CensimentoPresidioListUpdater> presidioListUpdaterProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public CensimentoProgrammatoWorkflowViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<CensimentoPresidioListUpdater> presidioListUpdaterProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioListUpdaterProvider = presidioListUpdaterProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public CensimentoProgrammatoWorkflowViewModel get() {
    // Providers are resolved in the constructor's parameter order: resolver, updater, presidio,
    // presidio network, then AttivitaAperta repository. All five types differ, so a misplaced
    // argument fails to compile. Reordering the constructor means updating this call and
    // newInstance together.
    return newInstance(qrCodeResolverProvider.get(), presidioListUpdaterProvider.get(), presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  public static CensimentoProgrammatoWorkflowViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<CensimentoPresidioListUpdater> presidioListUpdaterProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    return new CensimentoProgrammatoWorkflowViewModel_Factory(qrCodeResolverProvider, presidioListUpdaterProvider, presidioRepositoryProvider, presidioNetworkRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  // Static, so code that already holds all five dependencies can build the view model directly
  // without going through providers.
  public static CensimentoProgrammatoWorkflowViewModel newInstance(
      QrCodeResolver qrCodeResolver, CensimentoPresidioListUpdater presidioListUpdater,
      PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    return new CensimentoProgrammatoWorkflowViewModel(qrCodeResolver, presidioListUpdater, presidioRepository, presidioNetworkRepository, attivitaApertaRepository);
  }
}
