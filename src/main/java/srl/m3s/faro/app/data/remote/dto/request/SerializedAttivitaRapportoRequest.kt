/*
 * Applies the same round trip to a report. The org.json object is copied into a private rapporto
 * field, which Gson writes and restores together with the timestamp. presidioRequest sends the
 * copy wrapped under the key rapporto.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.JsonObject
import org.json.JSONObject
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedAttivitaRapportoRequest(
    presidio: JSONObject,
    val timestamp: Long
) {
    private val rapporto: JsonObject

    init {
        this.rapporto = Json.gson().fromJson(
            presidio.toString(),
            JsonObject::class.java
        )
    }

    val presidioRequest: JSONObject get() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("rapporto", JSONObject(rapporto.toString()))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    fun serializeToJson(): String {
        return Json.gson().toJson(this)
    }

    val idAttivita: String
        get() = try {
            // Returns the id as text: 7 or "7" gives "7". A missing key (get returns null) or a
            // JSON null throws and gives "".
            rapporto.get("id_attivita").asInt.toString()
        } catch (e: java.lang.Exception) {
            ""
        }

    companion object {
        fun deserializeFromJson(string: String?): SerializedAttivitaRapportoRequest? {
            return if (!string.isNullOrEmpty()) {
                Json.gson().fromJson(
                    string,
                    SerializedAttivitaRapportoRequest::class.java
                )
            } else null
        }
    }
}
