/*
 * Hilt bindings for app-wide preference storage and the offline sync queue, each created once per
 * singleton component.
 */
package srl.m3s.faro.app.di

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.OfflineSyncQueue
import srl.m3s.faro.app.data.remote.RetrofitClient
import srl.m3s.faro.app.domain.repository.PresidioRepository

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * All stored preferences live under this file name; renaming it leaves earlier values behind
     * in the old file.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("srl.m3s.anticendio.app", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providePreferenceService(prefs: SharedPreferences): PreferenceService =
        PreferenceService(prefs)

    /**
     * The queue depends on the PresidioRepository binding, so building it also builds that
     * repository and the database.
     */
    @Provides
    @Singleton
    fun provideOfflineSyncQueue(
        presidioRepo: PresidioRepository
        , db: AppDatabase
        , retrofitClient: RetrofitClient
    ): OfflineSyncQueue =
        OfflineSyncQueue(presidioRepo, db, retrofitClient)

}
