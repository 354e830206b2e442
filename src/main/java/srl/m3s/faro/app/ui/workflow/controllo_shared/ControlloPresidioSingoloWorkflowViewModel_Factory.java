/*
 * Produces ControlloPresidioSingoloWorkflowViewModel instances for Dagger from a QR code resolver
 * and three repository providers. The constructor or create keeps the providers. Each get call
 * resolves all of them and passes them to newInstance, which calls the view model constructor.
 * Beyond the providers the factory has no state, so provider scoping decides whether dependencies
 * are shared.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.domain.repository.SessionRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class ControlloPresidioSingoloWorkflowViewModel_Factory implements Factory<ControlloPresidioSingoloWorkflowViewModel> {
  /**
   * Unlike the other workflow factories, this one takes a QrCodeResolver and no open-activity
   * repository, and the resolver is the first constructor argument.
   */
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ControlloPresidioSingoloWorkflowViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ControlloPresidioSingoloWorkflowViewModel get() {
    // Resolves the providers in newInstance order: QR resolver, presidio network, presidio,
    // session. Each call builds a new view model.
    return newInstance(qrCodeResolverProvider.get(), presidioNetworkRepositoryProvider.get(), presidioRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  /**
   * Static helper that only wraps the four providers in a new factory.
   */
  public static ControlloPresidioSingoloWorkflowViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ControlloPresidioSingoloWorkflowViewModel_Factory(qrCodeResolverProvider, presidioNetworkRepositoryProvider, presidioRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies, without needing a factory instance
   * or providers.
   */
  public static ControlloPresidioSingoloWorkflowViewModel newInstance(
      QrCodeResolver qrCodeResolver, PresidioNetworkRepository presidioNetworkRepository,
      PresidioRepository presidioRepository, SessionRepository sessionRepository) {
    return new ControlloPresidioSingoloWorkflowViewModel(qrCodeResolver, presidioNetworkRepository, presidioRepository, sessionRepository);
  }
}
