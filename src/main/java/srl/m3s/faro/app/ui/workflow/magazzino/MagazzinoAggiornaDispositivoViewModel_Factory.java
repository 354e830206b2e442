/*
 * Builds MagazzinoAggiornaDispositivoViewModel instances for Dagger from three providers: a
 * QrCodeResolver, a PresidioRepository and a PresidioNetworkRepository. create stores the
 * providers. get pulls one value from each at call time and passes them to newInstance, which
 * invokes the constructor directly. newInstance can also be used without providers when the
 * dependencies are already at hand.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class MagazzinoAggiornaDispositivoViewModel_Factory implements Factory<MagazzinoAggiornaDispositivoViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public MagazzinoAggiornaDispositivoViewModel_Factory(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public MagazzinoAggiornaDispositivoViewModel get() {
    // Each provider is consulted on every get call. A new view model may therefore receive fresh
    // or shared dependencies, depending on how each type is bound.
    return newInstance(qrCodeResolverProvider.get(), presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static MagazzinoAggiornaDispositivoViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new MagazzinoAggiornaDispositivoViewModel_Factory(qrCodeResolverProvider, presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Parameter order mirrors the constructor: resolver, then PresidioRepository, then
   * PresidioNetworkRepository. Reordering either side alone would break compilation or mismatch
   * types.
   */
  public static MagazzinoAggiornaDispositivoViewModel newInstance(QrCodeResolver qrCodeResolver,
      PresidioRepository presidioRepository, PresidioNetworkRepository presidioNetworkRepository) {
    return new MagazzinoAggiornaDispositivoViewModel(qrCodeResolver, presidioRepository, presidioNetworkRepository);
  }
}
