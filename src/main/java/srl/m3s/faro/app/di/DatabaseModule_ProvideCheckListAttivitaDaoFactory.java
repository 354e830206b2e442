/*
 * Provides the CheckListAttivitaDao from DatabaseModule's provideCheckListAttivitaDao, given the
 * AppDatabase. The factory holds only the database provider, resolves it in get, and hands the
 * result to the static provide method.
 */
package srl.m3s.faro.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.db.AppDatabase;
import srl.m3s.faro.app.data.local.db.dao.CheckListAttivitaDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatabaseModule_ProvideCheckListAttivitaDaoFactory implements Factory<CheckListAttivitaDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideCheckListAttivitaDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CheckListAttivitaDao get() {
    return provideCheckListAttivitaDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCheckListAttivitaDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideCheckListAttivitaDaoFactory(dbProvider);
  }

  public static CheckListAttivitaDao provideCheckListAttivitaDao(AppDatabase db) {
    // If the module returns null, this throws a NullPointerException instead of passing null on to
    // consumers.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCheckListAttivitaDao(db));
  }
}
