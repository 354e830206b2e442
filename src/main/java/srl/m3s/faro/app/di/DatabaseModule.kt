/*
 * Builds the single Room database and exposes each of its DAOs as an injectable type. The database
 * is a singleton, while the DAO providers are unscoped. Every injection therefore calls the
 * matching accessor on that one database instance.
 */
package srl.m3s.faro.app.di

import android.content.Context

import androidx.room.Room

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.dao.AttivitaCensimentoDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaControlloDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaInternaDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaSorveglianzaDao
import srl.m3s.faro.app.data.local.db.dao.CheckListAttivitaDao
import srl.m3s.faro.app.data.local.db.dao.ClassiIncendioDao
import srl.m3s.faro.app.data.local.db.dao.ClientiDao
import srl.m3s.faro.app.data.local.db.dao.CodiciBianchiDao
import srl.m3s.faro.app.data.local.db.dao.CodiciMagazzinoDao
import srl.m3s.faro.app.data.local.db.dao.DatiPresidiDao
import srl.m3s.faro.app.data.local.db.dao.MagazzinoDao
import srl.m3s.faro.app.data.local.db.dao.RequestQueuedDao
import srl.m3s.faro.app.data.local.db.dao.SediDao
import srl.m3s.faro.app.data.local.db.dao.TipologiaPresidioDao

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Room applies the listed migrations in sequence, so an install at version 3 upgrading to 10
     * runs 3→4 through 9→10. If a needed step is absent, for example a version 11 schema with no
     * 10→11 migration, fallbackToDestructiveMigration makes Room drop and recreate the tables,
     * discarding all local rows. Add a migration here whenever the schema version rises.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            "antincendiodigitale.db"
        )
            .addMigrations(
                AppDatabase.MIGRATION_1_2,
                AppDatabase.MIGRATION_2_3,
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6,
                AppDatabase.MIGRATION_6_7,
                AppDatabase.MIGRATION_7_8,
                AppDatabase.MIGRATION_8_9,
                AppDatabase.MIGRATION_9_10
            )
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Unscoped provider: Hilt calls this each time a ClientiDao is injected, always against the
     * singleton database above.
     */
    @Provides
    fun provideClientiDao(db: AppDatabase): ClientiDao = db.clientiDao()

    @Provides
    fun provideSediDao(db: AppDatabase): SediDao = db.sediDao()

    @Provides
    fun provideCodiciBianchiDao(db: AppDatabase): CodiciBianchiDao = db.codiciBianchiDao()

    @Provides
    fun provideCodiciMagazzinoDao(db: AppDatabase): CodiciMagazzinoDao = db.codiciMagazzinoDao()

    @Provides
    fun provideAttivitaCensimentoDao(db: AppDatabase): AttivitaCensimentoDao = db.attivitaCensimentoDao()

    @Provides
    fun provideAttivitaControlloDao(db: AppDatabase): AttivitaControlloDao = db.attivitaControlloDao()

    @Provides
    fun provideAttivitaSorveglianzaDao(db: AppDatabase): AttivitaSorveglianzaDao = db.attivitaSorveglianzaDao()

    @Provides
    fun provideAttivitaInternaDao(db: AppDatabase): AttivitaInternaDao = db.attivitaInternaDao()

    @Provides
    fun provideDatiPresidiDao(db: AppDatabase): DatiPresidiDao = db.datiPresidiDao()

    @Provides
    fun provideCheckListAttivitaDao(db: AppDatabase): CheckListAttivitaDao = db.checkListAttivitaDao()

    @Provides
    fun provideClassiIncendioDao(db: AppDatabase): ClassiIncendioDao = db.classiIncendioDao()

    /**
     * Same unscoped pattern as the other DAO providers. A DAO added to AppDatabase gets no binding
     * from this module until a provider like this is added.
     */
    @Provides
    fun provideRequestQueuedDao(db: AppDatabase): RequestQueuedDao = db.requestQueuedDao()

    @Provides
    fun provideTipologiaPresidioDao(db: AppDatabase): TipologiaPresidioDao = db.tipologiaPresidioDao()

    /**
     * The database accessor here is magazziniDao, whose name differs from the MagazzinoDao type it
     * returns.
     */
    @Provides
    fun provideMagazzinoDao(db: AppDatabase): MagazzinoDao = db.magazziniDao()
}
