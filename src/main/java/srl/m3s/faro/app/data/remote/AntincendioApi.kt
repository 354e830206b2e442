/*
 * Declares the server endpoints as Retrofit suspend functions, each relative to the base URL set
 * in RetrofitClient and each returning BaseApiResponse<JsonObject>. Login, sync and the QR lookup
 * send form-encoded fields, most other calls send a raw JsonObject body, and logout and getCodici
 * send no body. The token is never a parameter here, because AuthInterceptor appends it as a query
 * parameter to every request.
 */
package srl.m3s.faro.app.data.remote

import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import srl.m3s.faro.app.data.remote.dto.BaseApiResponse

interface AntincendioApi {

    /**
     * All three values go form-encoded in one body, so the app version travels with the
     * credentials.
     */
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("username")     username:      String,
        @Field("password")     password:      String,
        @Field("versione_app") versioneApp:   String
    ): BaseApiResponse<JsonObject>

    /**
     * Takes no arguments; the session is identified only by the token that the interceptor adds.
     */
    @POST("logout")
    suspend fun logout(): BaseApiResponse<JsonObject>

    /**
     * Carries the app version as its only form field.
     */
    @FormUrlEncoded
    @POST("sincronizza")
    suspend fun sync(
        @Field("versione_app") versioneApp: String
    ): BaseApiResponse<JsonObject>

    @POST("getCodici")
    suspend fun getCodici(): BaseApiResponse<JsonObject>

    /**
     * The Gson converter serializes the JsonObject as it stands, so the caller must build exactly
     * the fields this endpoint expects.
     */
    @POST("presidiAttivita")
    suspend fun getPresidiAttivita(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("presidiSede")
    suspend fun getPresidiSede(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("dacensireSede")
    suspend fun getPresidiSedeDaCensire(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    /**
     * Fetches data for the scanned code, sent as the codice_qr form field.
     */
    @FormUrlEncoded
    @POST("presidio")
    suspend fun getDatiPresidio(
        @Field("codice_qr") codiceQr: String
    ): BaseApiResponse<JsonObject>

    @POST("controllo")
    suspend fun postControllo(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("rapporto")
    suspend fun postRapporto(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("listinoCliente")
    suspend fun getListino(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("chiudiAttivita")
    suspend fun postChiudiAttivita(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("censimento")
    suspend fun postCensimento(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("accessorioIrai")
    suspend fun postAccessorioIrai(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("rivelatoreIrai")
    suspend fun postRivelatoreIrai(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("sorveglianza")
    suspend fun postSorveglianza(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("interna")
    suspend fun postAttivitaInterna(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("sostituzionePresidio")
    suspend fun postSostituzione(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("sostituzioneQrcode")
    suspend fun postCambioQRCode(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("eliminaPresidio")
    suspend fun postEliminaPresidio(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>

    @POST("umidita")
    suspend fun postRilevazioneUmidita(
        @Body body: JsonObject
    ): BaseApiResponse<JsonObject>
}
