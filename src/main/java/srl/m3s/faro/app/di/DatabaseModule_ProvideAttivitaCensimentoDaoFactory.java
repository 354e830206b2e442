/*
 * Hands out the AttivitaCensimentoDao by passing the AppDatabase from its provider to
 * DatabaseModule's provideAttivitaCensimentoDao. The database is resolved only when get runs. The
 * static provide method can be called directly with a database already in hand.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.AttivitaCensimentoDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideAttivitaCensimentoDaoFactory implements Factory<AttivitaCensimentoDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideAttivitaCensimentoDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttivitaCensimentoDao get() {
    return provideAttivitaCensimentoDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAttivitaCensimentoDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideAttivitaCensimentoDaoFactory(dbProvider);
  }

  public static AttivitaCensimentoDao provideAttivitaCensimentoDao(AppDatabase db) {
    // Throws a NullPointerException if the module returns null, so a missing DAO fails at
    // injection time instead of at first use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAttivitaCensimentoDao(db));
  }
}
