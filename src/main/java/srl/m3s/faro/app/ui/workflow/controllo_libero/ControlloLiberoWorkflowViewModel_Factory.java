/*
 * Builds ControlloLiberoWorkflowViewModel instances for Dagger from four repository providers. The
 * constructor or create stores the providers. Each get call asks every provider for an instance
 * and passes the results to newInstance, which invokes the view model constructor. The factory
 * keeps no other state, so whether the repositories are shared between view models depends on how
 * each provider is scoped.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.domain.repository.SessionRepository;

public final class ControlloLiberoWorkflowViewModel_Factory implements Factory<ControlloLiberoWorkflowViewModel> {
  /**
   * Providers are stored rather than resolved values, so each get call obtains its dependencies at
   * that moment and follows the scope of each binding.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public ControlloLiberoWorkflowViewModel_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public ControlloLiberoWorkflowViewModel get() {
    // Resolves all four providers in the order newInstance declares them: session, presidio,
    // presidio network, then the open-activity repository. Because newInstance always calls new,
    // each call returns a distinct view model.
    return newInstance(sessionRepositoryProvider.get(), presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the four providers in a new factory and does nothing else.
   */
  public static ControlloLiberoWorkflowViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    return new ControlloLiberoWorkflowViewModel_Factory(sessionRepositoryProvider, presidioRepositoryProvider, presidioNetworkRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  /**
   * Builds the view model from repositories that are already resolved, so it can be used without
   * any factory or provider.
   */
  public static ControlloLiberoWorkflowViewModel newInstance(SessionRepository sessionRepository,
      PresidioRepository presidioRepository, PresidioNetworkRepository presidioNetworkRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    return new ControlloLiberoWorkflowViewModel(sessionRepository, presidioRepository, presidioNetworkRepository, attivitaApertaRepository);
  }
}
