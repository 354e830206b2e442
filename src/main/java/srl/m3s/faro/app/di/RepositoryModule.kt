/*
 * Binds each domain repository interface to its data-layer implementation, one instance per
 * singleton component. Dependencies come from the other modules: the database, preferences,
 * ApiClient, RetrofitClient and the offline sync queue. Because Dagger creates singletons on first
 * request, none of these repositories exists until something injects it.
 */
package srl.m3s.faro.app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.OfflineSyncQueue
import srl.m3s.faro.app.data.remote.RetrofitClient
import srl.m3s.faro.app.data.repository.AttivitaApertaRepositoryImpl
import srl.m3s.faro.app.data.repository.AuthRepositoryImpl
import srl.m3s.faro.app.data.repository.CustomerRepositoryImpl
import srl.m3s.faro.app.data.repository.MagazzinoRepositoryImpl
import srl.m3s.faro.app.data.repository.PresidioNetworkRepositoryImpl
import srl.m3s.faro.app.data.repository.PresidioRepositoryImpl
import srl.m3s.faro.app.data.repository.QrCodeCacheRepositoryImpl
import srl.m3s.faro.app.data.repository.SessionRepositoryImpl
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.AuthRepository
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.MagazzinoRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository
import srl.m3s.faro.app.domain.repository.SessionRepository

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun providePresidioRepository(
        preferenceService: PreferenceService,
        db: AppDatabase
    ): PresidioRepository = PresidioRepositoryImpl(preferenceService, db)

    /**
     * AttivitaApertaRepository is built from preferences alone, with no database passed in.
     */
    @Provides
    @Singleton
    fun provideAttivitaApertaRepository(preferenceService: PreferenceService): AttivitaApertaRepository =
        AttivitaApertaRepositoryImpl(preferenceService)

    @Provides
    @Singleton
    fun provideCustomerRepository(db: AppDatabase, preferenceService: PreferenceService): CustomerRepository =
        CustomerRepositoryImpl(db, preferenceService)

    /**
     * The only repository here that takes the OfflineSyncQueue. Constructing it also builds the
     * queue and, through AppModule, PresidioRepository and RetrofitClient.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        apiClient: ApiClient,
        db: AppDatabase,
        preferenceService: PreferenceService,
        offlineSyncQueue: OfflineSyncQueue
    ): AuthRepository = AuthRepositoryImpl(apiClient, db, preferenceService, offlineSyncQueue)

    @Provides
    @Singleton
    fun providePresidioNetworkRepository(
        apiClient: ApiClient,
        db: AppDatabase,
        preferenceService: PreferenceService
    ): PresidioNetworkRepository = PresidioNetworkRepositoryImpl(apiClient, db, preferenceService)

    /**
     * SessionRepositoryImpl registers its expiry callback on ApiClient in its constructor, so
     * token expiry is not handled until SessionRepository is first injected.
     */
    @Provides
    @Singleton
    fun provideSessionRepository(
        preferenceService: PreferenceService,
        retrofitClient: RetrofitClient,
        apiClient: ApiClient
    ): SessionRepository = SessionRepositoryImpl(preferenceService, retrofitClient, apiClient)

    /**
     * MagazzinoRepository is built from the database only, and QrCodeCacheRepository below from
     * preferences only.
     */
    @Provides
    @Singleton
    fun provideMagazzinoRepository(db: AppDatabase): MagazzinoRepository =
        MagazzinoRepositoryImpl(db)

    @Provides
    @Singleton
    fun provideQrCodeCacheRepository(preferenceService: PreferenceService): QrCodeCacheRepository =
        QrCodeCacheRepositoryImpl(preferenceService)
}
