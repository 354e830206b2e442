/*
 * Builds an OkHttp client and from it the AntincendioApi Retrofit service. Requests pass first
 * through AuthInterceptor, which may reject them or add the token, and then through an inline
 * interceptor that fires ServerErrorNotifier's callback on HTTP 500. setToken changes the token
 * for all later requests.
 */
package srl.m3s.faro.app.data.remote

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient @Inject constructor(
    private val authInterceptor: AuthInterceptor,
    private val serverErrorNotifier: ServerErrorNotifier
) {

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(authInterceptor)
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())
                // Only status 500 triggers the callback, and only when one is set; the response is
                // returned unchanged either way.
                if (response.code == HTTP_SERVER_ERROR) serverErrorNotifier.onServerError?.invoke()
                return response
            }
        })
        .build()

    /**
     * A system property can override the base URL, and serializeNulls keeps null values when Gson
     * writes bodies.
     */
    val api: AntincendioApi = Retrofit.Builder()
        .baseUrl(System.getProperty("faro.server.url", "https://server.example/app/index.php/api/"))
        .client(okHttpClient)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().serializeNulls().create()
            )
        )
        .build()
        .create(AntincendioApi::class.java)

    fun setToken(token: String?) {
        authInterceptor.token = token
    }

    companion object {
        private const val TIMEOUT_SECONDS = 5L
        private const val HTTP_SERVER_ERROR = 500
    }
}
