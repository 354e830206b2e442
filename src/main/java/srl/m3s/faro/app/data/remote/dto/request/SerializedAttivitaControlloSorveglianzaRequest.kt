/*
 * Follows the same round trip as SerializedAttivitaCensimentoRequest. The constructor reparses the
 * org.json presidio into a Gson JsonObject, and serializeToJson writes it with the timestamp
 * through the shared Gson. deserializeFromJson restores both fields directly without running init,
 * so presidioRequest, codiceQr and idAttivita read the restored copy.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.JsonObject
import org.json.JSONObject
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedAttivitaControlloSorveglianzaRequest(
    presidio: JSONObject,
    val timestamp: Long
) {
    private val presidio: JsonObject

    init {
        this.presidio = Json.gson().fromJson(
            presidio.toString(),
            JsonObject::class.java
        )
    }

    /**
     * Always returns an object. If the copy fails, the object is returned without the presidio
     * key, so callers never get null from it.
     */
    val presidioRequest: JSONObject? get() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("presidio", JSONObject(presidio.toString()))
            return jsonObject
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    fun serializeToJson(): String {
        return Json.gson().toJson(this)
    }

    val codiceQr: String
        get() {
            try {
                // A missing key, or a null or object value, throws inside the try and yields "".
                return presidio.get("codice_qr").asString
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return ""
        }


    val idAttivita: Int
        get() {
            try {
                // A missing, null or non-numeric id_attivita gives -1, while a numeric string such
                // as "7" gives 7.
                return if (presidio.has("id_attivita") && !presidio.get("id_attivita").isJsonNull) {
                    presidio.get("id_attivita").asInt
                } else -1
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return -1
        }

    companion object {
        /**
         * Null or empty input gives null. Malformed JSON is not caught here, so the Gson exception
         * reaches the caller.
         */
        fun deserializeFromJson(string: String?): SerializedAttivitaControlloSorveglianzaRequest? {
            return if (!string.isNullOrEmpty()) {
                Json.gson().fromJson(
                    string,
                    SerializedAttivitaControlloSorveglianzaRequest::class.java
                )
            } else null
        }
    }
}
