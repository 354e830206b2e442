/*
 * Provides the ClientiDao from DatabaseModule's provideClientiDao, taking the AppDatabase from the
 * stored provider when get runs. The static provide method can also be called directly with a
 * database.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.ClientiDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideClientiDaoFactory implements Factory<ClientiDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideClientiDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClientiDao get() {
    return provideClientiDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideClientiDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideClientiDaoFactory(dbProvider);
  }

  public static ClientiDao provideClientiDao(AppDatabase db) {
    // Throws a NullPointerException if the module method returns null, which stops null from
    // reaching anything that injects this DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideClientiDao(db));
  }
}
