/*
 * Obtains the OfflineSyncQueue from AppModule's provideOfflineSyncQueue method instead of a
 * constructor, passing it the PresidioRepository, the AppDatabase and the RetrofitClient. The
 * factory keeps one provider per argument and resolves all three only when get is called. The
 * static provideOfflineSyncQueue is the path get uses, and it guarantees that the value it returns
 * is never null.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.remote.OfflineSyncQueue;
import srl.m3s.faro.app.data.remote.RetrofitClient;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideOfflineSyncQueueFactory implements Factory<OfflineSyncQueue> {
  private final Provider<PresidioRepository> presidioRepoProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  public AppModule_ProvideOfflineSyncQueueFactory(
      Provider<PresidioRepository> presidioRepoProvider, Provider<AppDatabase> dbProvider,
      Provider<RetrofitClient> retrofitClientProvider) {
    this.presidioRepoProvider = presidioRepoProvider;
    this.dbProvider = dbProvider;
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public OfflineSyncQueue get() {
    // The three providers are resolved in the module method's parameter order: repository, then
    // database, then Retrofit client.
    return provideOfflineSyncQueue(presidioRepoProvider.get(), dbProvider.get(), retrofitClientProvider.get());
  }

  public static AppModule_ProvideOfflineSyncQueueFactory create(
      Provider<PresidioRepository> presidioRepoProvider, Provider<AppDatabase> dbProvider,
      Provider<RetrofitClient> retrofitClientProvider) {
    return new AppModule_ProvideOfflineSyncQueueFactory(presidioRepoProvider, dbProvider, retrofitClientProvider);
  }

  public static OfflineSyncQueue provideOfflineSyncQueue(PresidioRepository presidioRepo,
      AppDatabase db, RetrofitClient retrofitClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // failed provision therefore stops here instead of injecting null into consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOfflineSyncQueue(presidioRepo, db, retrofitClient));
  }
}
