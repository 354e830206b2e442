/*
 * Replays requests stored in the local queue table against the remote API and records a readable
 * summary of the outcome. flush sets the token, loads every queued row and runs processItem on
 * each one concurrently. processItem rebuilds a Gson body from the stored JSON with buildBody,
 * sends it through callApi, and on success deletes the row, may save a new activity id and
 * increments a repository counter. Each item returns a success flag and a label from
 * getActivityLabel. flush sorts these into sent and not-sent lists and writes the message into the
 * two public fields.
 */
package srl.m3s.faro.app.data.remote

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel
import srl.m3s.faro.app.data.remote.dto.BaseApiResponse
import srl.m3s.faro.app.data.remote.dto.extractIdAttivita
import srl.m3s.faro.app.data.remote.dto.isBusinessFailure
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaCensimentoRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaControlloSorveglianzaRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaRapportoRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedCambioQRCodeRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedRilevazioneUmiditaRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedSostituzioneRequest
import srl.m3s.faro.app.domain.model.TipoAPI
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioRepository

class OfflineSyncQueue(
    private val presidioRepo: PresidioRepository,
    private val db: AppDatabase,
    private val retrofitClient: RetrofitClient
) {
    /**
     * Overwritten by every flush that finds at least one queued row. A flush with an empty queue
     * returns early and leaves the previous message and error flag in place.
     */
    var lastFlushedSyncMessage: String = ""
    var lastFlushedSyncHadErrors: Boolean = false

    /**
     * The token is set on the client before any queued request is sent.
     */
    suspend fun flush(token: String) {
        val api = retrofitClient.api
        retrofitClient.setToken(token)

        val items = db.requestQueuedDao().loadRequestsQueued()
        if (items.isEmpty()) return

        // coroutineScope waits for every async child. buildBody runs outside processItem's try
        // block, so an exception there would cancel the sibling requests and leave flush without
        // updating the summary.
        coroutineScope {
            // The deferred results are awaited in list order, so the labels keep the order in
            // which the DAO returned the rows.
            val results = items.map { item ->
                async { processItem(item, api) }
            }.map { it.await() }

            val sentList = mutableListOf<String>()
            val notSentList = mutableListOf<String>()
            // For example, with three rows where the first and third succeed, sentList gets two
            // labels and notSentList gets one.
            results.forEach { (ok, label) ->
                if (ok) sentList.add(label) else notSentList.add(label)
            }

            // Costruisce il messaggio di riepilogo
            val sb = StringBuilder()
            if (sentList.isNotEmpty()) {
                sb.append("Sono state correttamente inviate le seguenti attivita':\n")
                sb.append(sentList.joinToString("\n"))
            }
            if (notSentList.isNotEmpty()) {
                // A blank line separates the sent section from the not-sent section only when both
                // are present.
                if (sb.isNotEmpty()) sb.append("\n\n")
                sb.append("NON SONO INVIATE le seguenti attivita':\n")
                sb.append(notSentList.joinToString("\n"))
            }
            val fullMsg = sb.toString()
            // Once a row has been processed at least one header is appended, so this check passes
            // whenever the queue was not empty.
            if (fullMsg.isNotEmpty()) {
                lastFlushedSyncMessage = fullMsg
                lastFlushedSyncHadErrors = notSentList.isNotEmpty()
            }
        }
    }

    /**
     * Returns a pair of success flag and label. When buildBody yields null, the pair carries an
     * empty label, which shows up as a blank line under the not-sent heading.
     */
    private suspend fun processItem(item: RequestQueuedEntityModel, api: AntincendioApi): Pair<Boolean, String> {
        val tipo = TipoAPI.fromInt(item.tipoApi)
        val body = buildBody(item, tipo) ?: return Pair(false, "")

        return try {
            val response = callApi(api, body, tipo)

            // A transport-level failure, an error payload or a business failure all count as not
            // sent. The row stays queued and is retried on a later flush.
            if (!response.isSuccess || response.error != null || response.isBusinessFailure()) {
                return Pair(false, getActivityLabel(tipo, item.requestSerialized))
            }

            // The row is removed by its originalTimestamp only after an accepted response. The id
            // save and counter increment happen after this step.
            withContext(Dispatchers.IO) {
                deleteRequestFromQueue(item.originalTimestamp)
            }

            // Estrai id_attivita se attivita libera
            saveIdAttivitaIfLibera(tipo, item.requestSerialized, response)

            presidioRepo.incrementPresidiInviati()
            Pair(true, getActivityLabel(tipo, item.requestSerialized))
        } catch (e: Exception) {
            Pair(false, getActivityLabel(tipo, item.requestSerialized))
        }
    }

    /**
     * CENSIMENTO, CONTROLLO, SORVEGLIANZA, ATTIVITA_INTERNA and RAPPORTO convert their stored
     * org.json presidio request and return null when it is missing. RILEVAZIONE_UMIDITA,
     * SOSTITUZIONE and CAMBIO_QRCODE build the object by hand and return an empty object when
     * deserialization fails. Any other type returns null, so processItem reports a failure without
     * making a call.
     */
    private fun buildBody(item: RequestQueuedEntityModel, tipo: TipoAPI): JsonObject? {
        val json = item.requestSerialized
        return when (tipo) {
            TipoAPI.CENSIMENTO -> {
                val serialized = SerializedAttivitaCensimentoRequest.deserializeFromJson(json)
                serialized?.presidioRequest?.let { toGson(it) }
            }
            // CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA share one serialized format and differ
            // only in the endpoint they are sent to.
            TipoAPI.CONTROLLO -> {
                val serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)
                serialized?.presidioRequest?.let { toGson(it) }
            }
            TipoAPI.SORVEGLIANZA -> {
                val serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)
                serialized?.presidioRequest?.let { toGson(it) }
            }
            TipoAPI.ATTIVITA_INTERNA -> {
                val serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)
                serialized?.presidioRequest?.let { toGson(it) }
            }
            TipoAPI.RILEVAZIONE_UMIDITA -> {
                val serialized = SerializedRilevazioneUmiditaRequest.deserializeFromJson(json)
                JsonObject().apply {
                    serialized?.let { s ->
                        addProperty("codice_qr", s.codiceQr)
                        addProperty("stato_estintore", s.statoEstintore)
                        addProperty("tipo_misura", s.tipoMisura)
                        addProperty("umidita_percentuale_media", s.umiditaPercentualeMedia)
                        val dataArray = JsonArray()
                        // Each reading in dati is copied into the JSON array in its stored order.
                        s.dati.forEach { dataArray.add(it) }
                        add("dati", dataArray)
                    }
                }
            }
            TipoAPI.SOSTITUZIONE -> {
                val serialized = SerializedSostituzioneRequest.deserializeFromJson(json)
                JsonObject().apply {
                    serialized?.let { s ->
                        addProperty("codice_qr", s.codiceQr)
                        addProperty("nuovo_codice_qr", s.nuovoCodiceQr)
                    }
                }
            }
            TipoAPI.CAMBIO_QRCODE -> {
                val serialized = SerializedCambioQRCodeRequest.deserializeFromJson(json)
                JsonObject().apply {
                    serialized?.let { s ->
                        addProperty("codice_qr", s.codiceQr)
                        addProperty("nuovo_codice_qr", s.nuovoCodiceQr)
                    }
                }
            }
            TipoAPI.RAPPORTO -> {
                val serialized = SerializedAttivitaRapportoRequest.deserializeFromJson(json)
                serialized?.presidioRequest?.let { toGson(it) }
            }
            else -> null
        }
    }

    /**
     * Maps each type to its own POST endpoint. The exception thrown for an unknown type is caught
     * in processItem and reported as a failed item.
     */
    private suspend fun callApi(api: AntincendioApi, body: JsonObject, tipo: TipoAPI): BaseApiResponse<JsonObject> {
        return when (tipo) {
            TipoAPI.CENSIMENTO -> api.postCensimento(body)
            TipoAPI.CONTROLLO -> api.postControllo(body)
            TipoAPI.SORVEGLIANZA -> api.postSorveglianza(body)
            TipoAPI.ATTIVITA_INTERNA -> api.postAttivitaInterna(body)
            TipoAPI.RILEVAZIONE_UMIDITA -> api.postRilevazioneUmidita(body)
            TipoAPI.SOSTITUZIONE -> api.postSostituzione(body)
            TipoAPI.CAMBIO_QRCODE -> api.postCambioQRCode(body)
            TipoAPI.RAPPORTO -> api.postRapporto(body)
            else -> throw IllegalStateException("Unknown tipo API: $tipo")
        }
    }

    /**
     * Deserializes the stored JSON again for display. If deserialization returns null, the string
     * template renders the missing code as the text "null".
     */
    private fun getActivityLabel(tipo: TipoAPI, json: String): String {
        return when (tipo) {
            TipoAPI.CENSIMENTO -> "CENSIMENTO ${SerializedAttivitaCensimentoRequest.deserializeFromJson(json)?.codiceQr}"
            TipoAPI.CONTROLLO -> "CONTROLLO ${SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)?.codiceQr}"
            TipoAPI.SORVEGLIANZA -> "SORVEGLIANZA ${SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)?.codiceQr}"
            TipoAPI.ATTIVITA_INTERNA -> "ATTIVITA INTERNA ${SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)?.codiceQr}"
            TipoAPI.RILEVAZIONE_UMIDITA -> "RILEVAZIONE UMIDITA PRESIDIO CON CODICE QR:${SerializedRilevazioneUmiditaRequest.deserializeFromJson(json)?.codiceQr}"
            TipoAPI.SOSTITUZIONE -> "SOSTITUITO PRESIDIO CON CODICE QR:${SerializedSostituzioneRequest.deserializeFromJson(json)?.codiceQr} CON PRESIDIO CON CODICE ${SerializedSostituzioneRequest.deserializeFromJson(json)?.nuovoCodiceQr}"
            TipoAPI.CAMBIO_QRCODE -> "CODICE QR PRESIDIO CON CODICE QR:${SerializedCambioQRCodeRequest.deserializeFromJson(json)?.codiceQr} CON PRESIDIO CON CODICE ${SerializedCambioQRCodeRequest.deserializeFromJson(json)?.nuovoCodiceQr}"
            TipoAPI.RAPPORTO -> "Rapporto attivita: ${SerializedAttivitaRapportoRequest.deserializeFromJson(json)?.idAttivita}"
            else -> tipo.name
        }
    }

    /**
     * Only the four activity types map to a TipoAttivita; every other type returns at once.
     */
    private fun saveIdAttivitaIfLibera(tipo: TipoAPI, json: String, response: BaseApiResponse<JsonObject>) {
        val tipoAttivita = when (tipo) {
            TipoAPI.CENSIMENTO -> TipoAttivita.CENSIMENTO
            TipoAPI.CONTROLLO -> TipoAttivita.CONTROLLO
            TipoAPI.SORVEGLIANZA -> TipoAttivita.SORVEGLIANZA
            TipoAPI.ATTIVITA_INTERNA -> TipoAttivita.ATTIVITA_INTERNA
            else -> return
        }
        // CENSIMENTO uses its own serialized class, and the other three share one. A null id ends
        // the method.
        val idAttivita = (if (tipo == TipoAPI.CENSIMENTO) SerializedAttivitaCensimentoRequest.deserializeFromJson(json)?.idAttivita
                else SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(json)?.idAttivita) ?: return
        // A stored id of zero or less means the activity had no server id yet. For example, a
        // stored id of 0 and a response id of 57 for CONTROLLO saves 57 as a libera CONTROLLO
        // activity.
        if (idAttivita <= 0) {
            val newId = response.extractIdAttivita()
            if (newId > 0) {
                presidioRepo.saveIdAttivitaLibera(newId, tipoAttivita)
            }
        }
    }

    private suspend fun deleteRequestFromQueue(timestamp: Long) {
        db.requestQueuedDao().deleteRequestInQueueWith(timestamp)
    }

    companion object {
        /**
         * Converts between the two JSON libraries by serializing the org.json object to text and
         * parsing that text into a Gson tree.
         */
        private fun toGson(obj: JSONObject): JsonObject {
            return JsonParser.parseString(obj.toString()).asJsonObject
        }
    }
}
