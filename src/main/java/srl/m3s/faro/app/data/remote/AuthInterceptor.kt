/*
 * OkHttp interceptor that fails each request when no active network is reported and otherwise adds
 * the current token to the URL as a query parameter.
 */
package srl.m3s.faro.app.data.remote

import android.content.Context
import android.net.ConnectivityManager

import java.io.IOException

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

// ─────────────────────────────────────────────────────────────────────────────
//  AuthInterceptor — aggiunge il token come query parameter `token` a ogni
//  richiesta
// ─────────────────────────────────────────────────────────────────────────────

class AuthInterceptor(private val context: Context) : Interceptor {

    /**
     * Marked volatile because setToken writes it while OkHttp threads read it.
     */
    @Volatile
    var token: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Throwing here fails the call before anything is sent, and callers receive the
        // IOException.
        if (!isConnectivityAvailable()) {
            throw IOException("Nessuna connessione disponibile")
        }

        val urlBuilder: HttpUrl.Builder = original.url.newBuilder()
        // Read once, so the check and the append use the same value even if the token changes
        // meanwhile.
        val currentToken = token
        if (!currentToken.isNullOrEmpty()) {
            urlBuilder.addQueryParameter("token", currentToken)
        }

        val request: Request = original.newBuilder()
            .url(urlBuilder.build())
            .build()

        return chain.proceed(request)
    }

    private fun isConnectivityAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.getActiveNetworkInfo()
        // This is also false when the service is unavailable, because the safe cast yields null.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}
