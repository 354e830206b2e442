/*
 * Creates ControlloPresidiSedeViewModel instances for Dagger from four repository providers.
 * create or the constructor stores the providers. Every get call resolves each provider and
 * forwards the results to newInstance, which calls the view model constructor. Repository sharing
 * across view models depends on provider scoping, since the factory holds no other state.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.domain.repository.SessionRepository;

public final class ControlloPresidiSedeViewModel_Factory implements Factory<ControlloPresidiSedeViewModel> {
  /**
   * The field order here is presidio, presidio network, session, open activity, which differs from
   * the workflow factory in the other package. Arguments must follow this order.
   */
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public ControlloPresidiSedeViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public ControlloPresidiSedeViewModel get() {
    // Each call resolves all four providers and yields a fresh view model, because newInstance
    // always constructs with new.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), sessionRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  /**
   * Static helper that wraps the four providers in a new factory instance and performs no other
   * work.
   */
  public static ControlloPresidiSedeViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    return new ControlloPresidiSedeViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider, sessionRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  /**
   * Constructs the view model directly from resolved repositories, in the same parameter order get
   * uses, without needing a factory.
   */
  public static ControlloPresidiSedeViewModel newInstance(PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository, SessionRepository sessionRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    return new ControlloPresidiSedeViewModel(presidioRepository, presidioNetworkRepository, sessionRepository, attivitaApertaRepository);
  }
}
