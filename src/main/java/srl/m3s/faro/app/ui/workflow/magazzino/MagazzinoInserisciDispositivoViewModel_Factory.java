/*
 * Builds MagazzinoInserisciDispositivoViewModel instances for Dagger from three providers:
 * QrCodeResolver, PresidioRepository and PresidioNetworkRepository. create keeps the providers.
 * get resolves one value from each in constructor order and passes them to newInstance.
 * newInstance calls the constructor directly and can be used when all three dependencies are
 * already available.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class MagazzinoInserisciDispositivoViewModel_Factory implements Factory<MagazzinoInserisciDispositivoViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public MagazzinoInserisciDispositivoViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public MagazzinoInserisciDispositivoViewModel get() {
    // All three providers are resolved on every get call. Each view model therefore gets whatever
    // instances the bindings return at that moment, either fresh or shared.
    return newInstance(qrCodeResolverProvider.get(), presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static MagazzinoInserisciDispositivoViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new MagazzinoInserisciDispositivoViewModel_Factory(qrCodeResolverProvider, presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * The order must match the constructor: resolver, PresidioRepository, then
   * PresidioNetworkRepository. The two repository types differ, so a swap would fail to compile
   * rather than mix them up.
   */
  public static MagazzinoInserisciDispositivoViewModel newInstance(QrCodeResolver qrCodeResolver,
      PresidioRepository presidioRepository, PresidioNetworkRepository presidioNetworkRepository) {
    return new MagazzinoInserisciDispositivoViewModel(qrCodeResolver, presidioRepository, presidioNetworkRepository);
  }
}
