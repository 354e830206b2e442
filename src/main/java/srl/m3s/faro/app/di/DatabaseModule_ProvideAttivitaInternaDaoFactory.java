/*
 * Provides the AttivitaInternaDao through DatabaseModule's provideAttivitaInternaDao, with the
 * AppDatabase as the only input. The provider stored at construction is resolved in get, which
 * then delegates to the static provide method.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.AttivitaInternaDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideAttivitaInternaDaoFactory implements Factory<AttivitaInternaDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideAttivitaInternaDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttivitaInternaDao get() {
    return provideAttivitaInternaDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAttivitaInternaDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideAttivitaInternaDaoFactory(dbProvider);
  }

  public static AttivitaInternaDao provideAttivitaInternaDao(AppDatabase db) {
    // A null DAO from the module triggers a NullPointerException here, so consumers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAttivitaInternaDao(db));
  }
}
