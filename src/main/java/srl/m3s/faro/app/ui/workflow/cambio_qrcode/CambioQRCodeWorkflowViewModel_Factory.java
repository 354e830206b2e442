/*
 * Creates CambioQRCodeWorkflowViewModel instances from three providers: a QrCodeResolver, a
 * PresidioNetworkRepository and a PresidioRepository. The providers are kept from construction,
 * and each get() resolves all three before delegating to newInstance, which calls the view model's
 * constructor directly. create() is a static entry point that returns a new factory wrapping the
 * given providers.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class CambioQRCodeWorkflowViewModel_Factory implements Factory<CambioQRCodeWorkflowViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public CambioQRCodeWorkflowViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public CambioQRCodeWorkflowViewModel get() {
    // Providers are called in constructor order, with the resolver first. If any provider throws,
    // creation stops before the view model exists.
    return newInstance(qrCodeResolverProvider.get(), presidioNetworkRepositoryProvider.get(), presidioRepositoryProvider.get());
  }

  /**
   * Each call returns a distinct factory. Callers that want one shared factory must keep the
   * result themselves.
   */
  public static CambioQRCodeWorkflowViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new CambioQRCodeWorkflowViewModel_Factory(qrCodeResolverProvider, presidioNetworkRepositoryProvider, presidioRepositoryProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers entirely.
   */
  public static CambioQRCodeWorkflowViewModel newInstance(QrCodeResolver qrCodeResolver,
      PresidioNetworkRepository presidioNetworkRepository, PresidioRepository presidioRepository) {
    return new CambioQRCodeWorkflowViewModel(qrCodeResolver, presidioNetworkRepository, presidioRepository);
  }
}
