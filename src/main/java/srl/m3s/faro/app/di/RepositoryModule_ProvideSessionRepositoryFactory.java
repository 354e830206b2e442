/*
 * Supplies a SessionRepository to the dependency graph by taking a PreferenceService, a
 * RetrofitClient and an ApiClient from their providers and passing them to
 * RepositoryModule.INSTANCE.provideSessionRepository. The instance method get resolves the three
 * providers, while the static provideSessionRepository lets callers that already hold the
 * dependencies skip them. Both paths end in the same non-null check on the module's result.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.preference.PreferenceService;
import srl.m3s.faro.app.data.remote.ApiClient;
import srl.m3s.faro.app.data.remote.RetrofitClient;
import srl.m3s.faro.app.domain.repository.SessionRepository;

public final class RepositoryModule_ProvideSessionRepositoryFactory implements Factory<SessionRepository> {
  private final Provider<PreferenceService> preferenceServiceProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  private final Provider<ApiClient> apiClientProvider;

  public RepositoryModule_ProvideSessionRepositoryFactory(
      Provider<PreferenceService> preferenceServiceProvider,
      Provider<RetrofitClient> retrofitClientProvider, Provider<ApiClient> apiClientProvider) {
    this.preferenceServiceProvider = preferenceServiceProvider;
    this.retrofitClientProvider = retrofitClientProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SessionRepository get() {
    // No repository is cached here: each get resolves the three providers again and calls through
    // the module.
    return provideSessionRepository(preferenceServiceProvider.get(), retrofitClientProvider.get(), apiClientProvider.get());
  }

  public static RepositoryModule_ProvideSessionRepositoryFactory create(
      Provider<PreferenceService> preferenceServiceProvider,
      Provider<RetrofitClient> retrofitClientProvider, Provider<ApiClient> apiClientProvider) {
    return new RepositoryModule_ProvideSessionRepositoryFactory(preferenceServiceProvider, retrofitClientProvider, apiClientProvider);
  }

  public static SessionRepository provideSessionRepository(PreferenceService preferenceService,
      RetrofitClient retrofitClient, ApiClient apiClient) {
    // checkNotNullFromProvides throws if the module method returns null, so a null repository
    // never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSessionRepository(preferenceService, retrofitClient, apiClient));
  }
}
