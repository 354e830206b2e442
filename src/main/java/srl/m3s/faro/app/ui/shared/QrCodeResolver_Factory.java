/*
 * Dagger factory that builds a QrCodeResolver from a PresidioRepository and a
 * PresidioNetworkRepository. The constructor or create keeps both providers. Each get reads them,
 * presidio repository first, and hands the results to newInstance, which can also be called
 * directly with ready instances. Nothing is cached here, so every get returns a new resolver.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class QrCodeResolver_Factory implements Factory<QrCodeResolver> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public QrCodeResolver_Factory(Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public QrCodeResolver get() {
    // Both providers are read on every call. A scoped binding may hand back the same repositories,
    // but the resolver itself is always new.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static QrCodeResolver_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new QrCodeResolver_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  public static QrCodeResolver newInstance(PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new QrCodeResolver(presidioRepository, presidioNetworkRepository);
  }
}
