/*
 * Builds SplashViewModel instances by pulling an AuthRepository and a PresidioNetworkRepository
 * from providers that are stored once at construction. get() resolves both dependencies on every
 * call and passes them to newInstance, which is the only place the view model's constructor is
 * invoked.
 */
package srl.m3s.faro.app.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AuthRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public SplashViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both providers are asked again on each call, so whether repositories are shared depends on
    // how those providers are scoped; the arguments follow the constructor's parameter order.
    return newInstance(authRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new SplashViewModel_Factory(authRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  /**
   * Static so a caller that already holds both repositories can build the view model without any
   * providers.
   */
  public static SplashViewModel newInstance(AuthRepository authRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new SplashViewModel(authRepository, presidioNetworkRepository);
  }
}
