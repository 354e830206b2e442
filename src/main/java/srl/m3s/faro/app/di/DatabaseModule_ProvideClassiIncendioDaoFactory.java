/*
 * Supplies the ClassiIncendioDao by handing the AppDatabase to DatabaseModule's
 * provideClassiIncendioDao. The database provider is stored by create and resolved only when get
 * is called, and the static method runs the module call with the null check.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.ClassiIncendioDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideClassiIncendioDaoFactory implements Factory<ClassiIncendioDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideClassiIncendioDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClassiIncendioDao get() {
    return provideClassiIncendioDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideClassiIncendioDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideClassiIncendioDaoFactory(dbProvider);
  }

  public static ClassiIncendioDao provideClassiIncendioDao(AppDatabase db) {
    // A null DAO from the module causes a NullPointerException here, so consumers never see null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideClassiIncendioDao(db));
  }
}
