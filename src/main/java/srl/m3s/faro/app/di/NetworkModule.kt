/*
 * Supplies the network singletons: an AuthInterceptor built from the application context and an
 * ApiClient wrapping a RetrofitClient.
 */
package srl.m3s.faro.app.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.AuthInterceptor
import srl.m3s.faro.app.data.remote.RetrofitClient
import srl.m3s.faro.app.data.remote.ServerErrorNotifier

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideAuthInterceptor(@ApplicationContext context: Context): AuthInterceptor =
        AuthInterceptor(context)

    /**
     * RetrofitClient is constructed inline rather than injected, so this ApiClient owns its own
     * instance, made from the singleton interceptor and error notifier.
     */
    @Provides
    @Singleton
    fun provideApiClient(
        authInterceptor: AuthInterceptor,
        serverErrorNotifier: ServerErrorNotifier
    ): ApiClient = ApiClient(RetrofitClient(authInterceptor, serverErrorNotifier))

}
