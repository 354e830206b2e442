/*
 * Assembles SessionRepositoryImpl for Dagger from three dependencies: the PreferenceService, the
 * RetrofitClient and the ApiClient. The providers are captured when the factory is created and
 * resolved only in get, which passes the three values to newInstance in constructor order.
 * newInstance can also be called directly to build the repository from objects already in hand,
 * without any provider.
 */
package srl.m3s.faro.app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.preference.PreferenceService;
import srl.m3s.faro.app.data.remote.ApiClient;
import srl.m3s.faro.app.data.remote.RetrofitClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionRepositoryImpl_Factory implements Factory<SessionRepositoryImpl> {
  private final Provider<PreferenceService> preferenceServiceProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  private final Provider<ApiClient> apiClientProvider;

  public SessionRepositoryImpl_Factory(Provider<PreferenceService> preferenceServiceProvider,
      Provider<RetrofitClient> retrofitClientProvider, Provider<ApiClient> apiClientProvider) {
    this.preferenceServiceProvider = preferenceServiceProvider;
    this.retrofitClientProvider = retrofitClientProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SessionRepositoryImpl get() {
    // Providers are read left to right: preferences first, then the Retrofit client, then the API
    // client. Each call builds a new repository.
    return newInstance(preferenceServiceProvider.get(), retrofitClientProvider.get(), apiClientProvider.get());
  }

  public static SessionRepositoryImpl_Factory create(
      Provider<PreferenceService> preferenceServiceProvider,
      Provider<RetrofitClient> retrofitClientProvider, Provider<ApiClient> apiClientProvider) {
    return new SessionRepositoryImpl_Factory(preferenceServiceProvider, retrofitClientProvider, apiClientProvider);
  }

  public static SessionRepositoryImpl newInstance(PreferenceService preferenceService,
      RetrofitClient retrofitClient, ApiClient apiClient) {
    return new SessionRepositoryImpl(preferenceService, retrofitClient, apiClient);
  }
}
