/*
 * Supplies the AttivitaControlloDao by asking DatabaseModule's provideAttivitaControlloDao for it,
 * given the AppDatabase. create stores the database provider, get resolves it, and the static
 * method does the module call.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.AttivitaControlloDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideAttivitaControlloDaoFactory implements Factory<AttivitaControlloDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideAttivitaControlloDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttivitaControlloDao get() {
    // The database provider is read on every call, and the returned DAO is whatever the module
    // method yields for that database.
    return provideAttivitaControlloDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAttivitaControlloDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideAttivitaControlloDaoFactory(dbProvider);
  }

  public static AttivitaControlloDao provideAttivitaControlloDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAttivitaControlloDao(db));
  }
}
