/*
 * Builds LoginViewModel instances for the dependency graph from an AuthRepository and a
 * PresidioNetworkRepository. get resolves both providers and hands the results to newInstance,
 * which calls the constructor in that argument order. create wraps the two providers in a new
 * factory, and newInstance can also be called directly with dependencies already at hand.
 */
package srl.m3s.faro.app.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AuthRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are resolved on each call, so every get returns a new LoginViewModel.
    return newInstance(authRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new LoginViewModel(authRepository, presidioNetworkRepository);
  }
}
