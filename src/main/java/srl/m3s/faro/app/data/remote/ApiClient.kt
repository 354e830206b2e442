/*
 * Sends the app's remote requests through the shared RetrofitClient and turns every failure into
 * an ApiException. Each network method first stores the caller's token on that client, builds a
 * Gson JsonObject body, and runs the call through one of two wrappers: apiCall, which parses the
 * response data into a DTO, or apiCallStandard, which returns the raw response. A server error
 * code of "004" or "005" fires the onTokenExpired callback. The companion methods never touch the
 * network; they serialize a request to a string and insert it into the local queued-request table
 * with a timestamp.
 */
package srl.m3s.faro.app.data.remote

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import javax.inject.Inject
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.entity.MeasureEntityModel
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel
import srl.m3s.faro.app.data.mapper.IraiRequestJsonMapper
import srl.m3s.faro.app.data.mapper.PresidioDomainToJsonMapper
import srl.m3s.faro.app.data.remote.dto.BaseApiResponse
import srl.m3s.faro.app.data.remote.dto.Json
import srl.m3s.faro.app.data.remote.dto.getBusinessMessage
import srl.m3s.faro.app.data.remote.dto.isBusinessFailure
import srl.m3s.faro.app.data.remote.dto.request.RapportoDtoModel
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaCensimentoRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaControlloSorveglianzaRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaRapportoRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedCambioQRCodeRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedRilevazioneUmiditaRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedSostituzioneRequest
import srl.m3s.faro.app.data.remote.dto.response.CodiciDtoModel
import srl.m3s.faro.app.data.remote.dto.response.ListinoResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.LoginDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidiAttivitaResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidioResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.SyncDtoModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAPI
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.util.Utils

/**
 * The token lives on the injected RetrofitClient, not on this class, so every ApiClient built on
 * the same RetrofitClient shares it.
 */
class ApiClient @Inject constructor(
    private val retrofitClient: RetrofitClient
) {
    /**
     * Set by the owner to react to an expired session; handleTokenExpiry invokes it, and while it
     * is null an expiry is silently ignored.
     */
    var onTokenExpired: (() -> Unit)? = null

    /**
     * Read once at construction, so a later change of retrofitClient.api would not be seen here;
     * internal keeps it visible within the module.
     */
    internal val api: AntincendioApi = retrofitClient.api

    /**
     * Every network method calls this before its request, so the request carries the token passed
     * to that method; overlapping calls with different tokens overwrite each other's value.
     */
    private fun setToken(token: String) {
        retrofitClient.setToken(token)
    }

    /**
     * The parser runs inside the try, so a Gson parsing failure falls into the generic Exception
     * branch and surfaces as an ApiException with Gson's message.
     */
    private suspend fun <T> apiCall(
        block: suspend () -> BaseApiResponse<JsonObject>,
        parser: (JsonObject) -> T
    ): T {
        try {
            val response = block.invoke()
            // A response with isSuccess true but null data is still treated as a failure, and
            // token expiry is only checked on this failing path.
            if (!response.isSuccess || response.data == null) {
                handleTokenExpiry(response)
                throw ApiException(response.message)
            }
            // Business failure is checked only after transport success, so a response can pass
            // isSuccess and still be rejected with its business message.
            if (response.isBusinessFailure()) {
                throw ApiException(response.getBusinessMessage())
            }
            return parser(response.data!!)
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            // The second argument marks this as a connectivity failure, the only branch here that
            // sets it.
            throw ApiException("Nessuna connessione disponibile", true)
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: Exception) {
            throw ApiException(e.message ?: "Errore sconosciuto")
        }
    }

    /**
     * Unlike apiCall, this checks token expiry on every response, accepts null data and skips the
     * business-failure check, so callers receive the whole response and must inspect it
     * themselves.
     */
    private suspend fun apiCallStandard(
        block: suspend () -> BaseApiResponse<JsonObject>
    ): BaseApiResponse<JsonObject> {
        try {
            val response = block.invoke()
            handleTokenExpiry(response)

            if (!response.isSuccess) {
                throw ApiException(response.message)
            }

            return response
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            throw ApiException("Nessuna connessione disponibile", true)
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: Exception) {
            throw ApiException(e.message ?: "Errore sconosciuto")
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // AUTH
    // ═════════════════════════════════════════════════════════════════════════

    suspend fun login(username: String, password: String): LoginDtoModel {
        // Repeats the apiCall logic inline so that a JSONException, such as one from building
        // LoginDtoModel, can be given a login-specific message; the same fixed "1.5.6" string as
        // sync is sent as the third argument.
        try {
            val response = api.login(username, password, "1.5.6")
            if (!response.isSuccess || response.data == null) {
                handleTokenExpiry(response)
                throw ApiException(response.message)
            }
            if (response.isBusinessFailure()) {
                throw ApiException(response.getBusinessMessage())
            }
            return LoginDtoModel(response.data!!)
        } catch (_: JSONException) {
            throw ApiException("Errore nel processo di login. Riprova.")
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            throw ApiException("Nessuna connessione disponibile", true)
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: Exception) {
            throw ApiException(e.message ?: "Errore sconosciuto")
        }
    }

    /**
     * No token-expiry handling and no error mapping apply here.
     */
    suspend fun logout(token: String) {
        setToken(token)
        // Every exception is swallowed, so logout never fails from the caller's view, even
        // offline.
        try { api.logout() } catch (_: Exception) { /* best-effort */ }
    }

    suspend fun sync(token: String): SyncDtoModel {
        setToken(token)
        return apiCall(
            { api.sync("1.5.6") },
            { json -> Json.gson().fromJson(json, SyncDtoModel::class.java) }
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // CODICI
    // ═════════════════════════════════════════════════════════════════════════

    suspend fun getCodici(token: String): CodiciDtoModel {
        setToken(token)
        return apiCall(
            { api.getCodici() },
            { json -> Json.gson().fromJson(json, CodiciDtoModel::class.java) }
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // PRESIDIO
    // ═════════════════════════════════════════════════════════════════════════

    suspend fun getDatiPresidio(token: String, qrCode: String): PresidioResponseDtoModel {
        setToken(token)
        return apiCall(
            { api.getDatiPresidio(qrCode) },
            { json -> Json.gson().fromJson(json, PresidioResponseDtoModel::class.java) }
        )
    }

    /**
     * The mapper yields an org.json object, which toGsonJson converts so it can be nested under
     * "presidio" in the Gson body.
     */
    suspend fun postCensimento(token: String, model: PresidioDomainModel): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            add("presidio", PresidioDomainToJsonMapper.toRequest(model, TipoAttivita.CENSIMENTO).toGsonJson())
        }
        return apiCallStandard { api.postCensimento(payload) }
    }

    /**
     * Returns the presidi of a sede that the server reports as still to be registered, optionally
     * filtered by activity.
     */
    suspend fun getPresidiSedeDaCensire(
        token: String,
        idSede: String,
        idAttivita: Int
    ): PresidiSedeDaCensireResponseDtoModel {
        setToken(token)
        val body = JsonObject().apply {
            addProperty("id_sede", idSede)
            // id_attivita is sent only when positive, so 0 or a negative value means no activity
            // filter, e.g. idAttivita = 0 gives a body with only id_sede.
            if (idAttivita > 0) addProperty("id_attivita", idAttivita)
        }
        return apiCall(
            { api.getPresidiSedeDaCensire(body) },
            { json -> Json.gson().fromJson(json, PresidiSedeDaCensireResponseDtoModel::class.java) }
        )
    }

    suspend fun postControllo(
        token: String,
        model: PresidioDomainModel,
        tipoAttivita: TipoAttivita
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val requestJson = PresidioDomainToJsonMapper.toRequest(model, tipoAttivita)
        val payload = JsonObject().apply {
            add("presidio", requestJson.toGsonJson())
        }
        // The endpoint choice is delegated to ApiClientPostControllo, built with the activity
        // type, this client and the payload and then invoked; the result still passes through
        // apiCallStandard's error mapping.
        return apiCallStandard { ApiClientPostControllo(tipoAttivita, this, payload)() }
    }

    suspend fun postRivelatoreIrai(
        token: String,
        model: PresidioDomainModel,
        rivelatore: IraiRivelatoreDomainModel
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            add("presidio", IraiRequestJsonMapper.toRivelatoreIraiRequest(model, rivelatore).toGsonJson())
        }
        return apiCallStandard { api.postRivelatoreIrai(payload) }
    }

    suspend fun postAccessorioIrai(
        token: String,
        model: PresidioDomainModel,
        accessorio: IraiAccessorioDomainModel
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            add("presidio", IraiRequestJsonMapper.toAccessorioIraiRequest(model, accessorio).toGsonJson())
        }
        return apiCallStandard { api.postAccessorioIrai(payload) }
    }

    suspend fun postRapporto(
        token: String,
        model: RapportoDtoModel
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            add("rapporto", model.requestBody.toGsonJson())
        }
        return apiCallStandard { api.postRapporto(payload) }
    }

    /**
     * Builds the same body as postCambioQRCode; the two differ only in the endpoint called.
     */
    suspend fun postSostituzione(
        token: String,
        codiceQr: String,
        nuovoCodiceQr: String
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            addProperty("codice_qr", codiceQr)
            addProperty("nuovo_codice_qr", nuovoCodiceQr)
        }
        return apiCallStandard { api.postSostituzione(payload) }
    }

    suspend fun postCambioQRCode(
        token: String,
        codiceQr: String,
        nuovoCodiceQr: String
    ): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply {
            addProperty("codice_qr", codiceQr)
            addProperty("nuovo_codice_qr", nuovoCodiceQr)
        }
        return apiCallStandard { api.postCambioQRCode(payload) }
    }

    /**
     * Looks up presidi by QR code, with the same positive-only rule for id_attivita as
     * getPresidiSedeDaCensire.
     */
    suspend fun getPresidiSede(
        token: String,
        qrCode: String,
        idAttivita: Int
    ): PresidiSedeResponseDtoModel {
        setToken(token)
        val body = JsonObject().apply {
            addProperty("codice_qr", qrCode)
            if (idAttivita > 0) addProperty("id_attivita", idAttivita)
        }
        return apiCall(
            { api.getPresidiSede(body) },
            { json -> Json.gson().fromJson(json, PresidiSedeResponseDtoModel::class.java) }
        )
    }

    /**
     * Overload keyed by id_sede alone; it never sends an activity filter.
     */
    suspend fun getPresidiSede(
        token: String,
        idSede: String
    ): PresidiSedeResponseDtoModel {
        setToken(token)
        val body = JsonObject().apply {
            addProperty("id_sede", idSede)
        }
        return apiCall(
            { api.getPresidiSede(body) },
            { json -> Json.gson().fromJson(json, PresidiSedeResponseDtoModel::class.java) }
        )
    }

    suspend fun postEliminaPresidio(token: String, qrCode: String): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply { addProperty("codice_qr", qrCode) }
        return apiCallStandard { api.postEliminaPresidio(payload) }
    }

    suspend fun postChiudiAttivita(token: String, idAttivita: Int): BaseApiResponse<JsonObject> {
        setToken(token)
        val payload = JsonObject().apply { addProperty("id_attivita", idAttivita) }
        return apiCallStandard { api.postChiudiAttivita(payload) }
    }

    suspend fun postRilevazioneUmidita(
        token: String,
        measurements: List<MeasureEntityModel>,
        codiceQR: String,
        tipoMisura: String,
        statoEstintore: String
    ): BaseApiResponse<JsonObject> {
        setToken(token)

        val payload = JsonObject().apply {
            addProperty("codice_qr", codiceQR)
            addProperty("stato_estintore", statoEstintore)
            addProperty("tipo_misura", tipoMisura)

            // The average covers only non-null readings. For example, 40, null and 50 give
            // 90 / 2 = 45. When no reading is present the call fails with ApiException.
            val readings = measurements.mapNotNull { it.humidity }
            // Thrown inside apply before apiCallStandard runs, so this exception reaches the
            // caller directly and no request is sent.
            if (readings.isEmpty()) throw ApiException("Nessuna misurazione disponibile")
            val average = readings.sumOf { it.toDouble() } / readings.size.toDouble()
            // roundToInt rounds halves up, so readings 40 and 51 average 45.5 and are sent as 46.
            addProperty("umidita_percentuale_media", average.roundToInt())

            val dataArray = JsonArray()
            // dati keeps the non-null readings in input order, each converted with toInt, so its
            // length matches the count used for the average.
            measurements.forEach { measure ->
                measure.humidity?.let { dataArray.add(it.toInt()) }
            }
            add("dati", dataArray)
        }

        return apiCallStandard { api.postRilevazioneUmidita(payload) }
    }

    suspend fun getPresidiAttivita(token: String, idSede: String): PresidiAttivitaResponseDtoModel {
        setToken(token)
        val body = JsonObject().apply { addProperty("id_sede", idSede) }
        return apiCall(
            { api.getPresidiAttivita(body) },
            { json -> Json.gson().fromJson(json, PresidiAttivitaResponseDtoModel::class.java) }
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // LISTINO
    // ═════════════════════════════════════════════════════════════════════════

    suspend fun getListino(token: String, idCliente: String): ListinoResponseDtoModel {
        setToken(token)
        val body = JsonObject().apply { addProperty("id_cliente", idCliente) }
        return apiCall(
            { api.getListino(body) },
            { json -> Json.gson().fromJson(json, ListinoResponseDtoModel::class.java) }
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // INTERNAL HELPERS
    // ═════════════════════════════════════════════════════════════════════════

    private fun mapHttpException(e: HttpException): ApiException {
        // Only status 500 gets the fixed support message; every other HTTP status keeps the
        // exception's own message.
        return if (e.code() == 500) {
            ApiException("Si è verificato un errore. Riprovare. Se l'errore persiste, contattare il supporto tecnico.")
        } else {
            ApiException(e.message ?: "Errore sconosciuto")
        }
    }

    // Error codes "004" and "005" signal an expired session
    private fun handleTokenExpiry(body: BaseApiResponse<*>) {
        // Both conditions are needed: code "004" with a null error field does not fire the
        // callback.
        if (body.error != null && (body.code == "004" || body.code == "005")) {
            onTokenExpired?.invoke()
        }
    }

    /**
     * Converts by round-tripping through text, serializing the org.json object and reparsing it
     * with Gson.
     */
    private fun JSONObject.toGsonJson(): JsonObject {
        return JsonParser.parseString(toString()).asJsonObject
    }

    /**
     * Queue helpers for offline use: each stores one serialized request tagged with its TipoAPI so
     * it can be sent later.
     */
    companion object {
        suspend fun serializeCensimentoRequest(db: AppDatabase, request: JSONObject) {
            serializeStandard(db, TipoAPI.CENSIMENTO) {
                SerializedAttivitaCensimentoRequest(request, it).serializeToJson()
            }
        }

        /**
         * Controllo, sorveglianza and attività interna share one serialized request class and
         * differ only in the TipoAPI stored with the row.
         */
        suspend fun serializeControlloRequest(db: AppDatabase, request: JSONObject) {
            serializeStandard(db, TipoAPI.CONTROLLO) {
                SerializedAttivitaControlloSorveglianzaRequest(request, it).serializeToJson()
            }
        }

        suspend fun serializeSorveglianzaRequest(db: AppDatabase, request: JSONObject) {
            serializeStandard(db, TipoAPI.SORVEGLIANZA) {
                SerializedAttivitaControlloSorveglianzaRequest(request, it).serializeToJson()
            }
        }

        suspend fun serializeAttivitaInternaRequest(db: AppDatabase, request: JSONObject) {
            serializeStandard(db, TipoAPI.ATTIVITA_INTERNA) {
                SerializedAttivitaControlloSorveglianzaRequest(request, it).serializeToJson()
            }
        }

        suspend fun serializeRapportoRequest(db: AppDatabase, request: JSONObject) {
            serializeStandard(db, TipoAPI.RAPPORTO) {
                SerializedAttivitaRapportoRequest(request, it).serializeToJson()
            }
        }

        /**
         * Sostituzione and cambio QR code take the same two codes but use different serialized
         * classes and TipoAPI values.
         */
        suspend fun serializeSostituzioneRequest(db: AppDatabase, codiceQr: String, nuovoCodiceQr: String) {
            serializeStandard(db, TipoAPI.SOSTITUZIONE) {
                SerializedSostituzioneRequest(codiceQr, nuovoCodiceQr, it).serializeToJson()
            }
        }

        suspend fun serializeCambioQRCodeRequest(db: AppDatabase, codiceQr: String, nuovoCodiceQr: String) {
            serializeStandard(db, TipoAPI.CAMBIO_QRCODE) {
                SerializedCambioQRCodeRequest(codiceQr, nuovoCodiceQr, it).serializeToJson()
            }
        }

        /**
         * The serialized form is built by SerializedRilevazioneUmiditaRequest.create, so none of
         * postRilevazioneUmidita's empty-readings check or averaging happens here.
         */
        suspend fun serializeRilevazioneUmiditaRequest(
            db: AppDatabase,
            measurements: List<MeasureEntityModel>,
            codiceQr: String,
            tipoMisura: String,
            statoEstintore: String
        ) {
            serializeStandard(db, TipoAPI.RILEVAZIONE_UMIDITA) {
                SerializedRilevazioneUmiditaRequest.create(
                    measurements,
                    codiceQr,
                    tipoMisura,
                    statoEstintore,
                    it
                ).serializeToJson()
            }
        }

        /**
         * The timestamp is read once and passed both to the serializer and to the row, so the
         * stored payload and its queue entry carry the same value; the TipoAPI is stored as its
         * toInt value.
         */
        private suspend fun serializeStandard(
            db: AppDatabase,
            tipoApi: TipoAPI,
            serializer: (Long) -> String
        ) {
            val timestamp = Utils.getActualTimestamp()
            db.requestQueuedDao().insertRequestInQueue(
                RequestQueuedEntityModel(serializer(timestamp), timestamp, tipoApi.toInt())
            )
        }
    }
}
