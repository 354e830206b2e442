/*
 * Supplies the AttivitaSorveglianzaDao by resolving the AppDatabase provider and passing the
 * database to DatabaseModule's provideAttivitaSorveglianzaDao. The database is not touched until
 * get runs, and the static method offers the same call for a database already in hand.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.AttivitaSorveglianzaDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideAttivitaSorveglianzaDaoFactory implements Factory<AttivitaSorveglianzaDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideAttivitaSorveglianzaDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttivitaSorveglianzaDao get() {
    return provideAttivitaSorveglianzaDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAttivitaSorveglianzaDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideAttivitaSorveglianzaDaoFactory(dbProvider);
  }

  public static AttivitaSorveglianzaDao provideAttivitaSorveglianzaDao(AppDatabase db) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so a broken
    // binding fails when the DAO is requested.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAttivitaSorveglianzaDao(db));
  }
}
