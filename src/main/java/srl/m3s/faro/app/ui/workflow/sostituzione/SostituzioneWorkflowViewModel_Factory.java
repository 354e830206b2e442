/*
 * Builds SostituzioneWorkflowViewModel instances for dependency injection from providers of a
 * QrCodeResolver, a PresidioNetworkRepository and a PresidioRepository. The static create method
 * wraps the three providers in a factory. Each get call then asks every provider for a value and
 * passes the three values to newInstance, which calls the view model constructor.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class SostituzioneWorkflowViewModel_Factory implements Factory<SostituzioneWorkflowViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public SostituzioneWorkflowViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public SostituzioneWorkflowViewModel get() {
    // Nothing is cached here, so each call builds a new view model, and whether the dependencies
    // are shared depends on how each provider is bound.
    return newInstance(qrCodeResolverProvider.get(), presidioNetworkRepositoryProvider.get(), presidioRepositoryProvider.get());
  }

  public static SostituzioneWorkflowViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new SostituzioneWorkflowViewModel_Factory(qrCodeResolverProvider, presidioNetworkRepositoryProvider, presidioRepositoryProvider);
  }

  /**
   * Constructs the view model from dependencies that are already resolved, bypassing the
   * providers; the argument order must match the constructor's.
   */
  public static SostituzioneWorkflowViewModel newInstance(QrCodeResolver qrCodeResolver,
      PresidioNetworkRepository presidioNetworkRepository,
      PresidioRepository presidioRepository) {
    return new SostituzioneWorkflowViewModel(qrCodeResolver, presidioNetworkRepository, presidioRepository);
  }
}
