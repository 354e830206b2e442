/*
 * Wraps a presidio as a Gson JsonObject plus a timestamp so it can become a JSON string and be
 * rebuilt later. The constructor copies the org.json input by reparsing its text. serializeToJson
 * writes only the private presidio field and timestamp, because the getter-only properties have no
 * backing field. deserializeFromJson fills those fields back through Gson without running init.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.JsonObject
import org.json.JSONObject
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedAttivitaCensimentoRequest(presidio: JSONObject, val timestamp: Long) {
    private val presidio: JsonObject

    init {
        this.presidio = Json.gson().fromJson(presidio.toString(), JsonObject::class.java)
    }

    val presidioRequest: JSONObject get() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("presidio", JSONObject(presidio.toString()))
        } catch (e: Exception) {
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
                // A missing key makes get return null, and a null or object value also makes
                // asString throw. The exception is caught and "" is returned.
                return presidio.get("codice_qr").asString
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    val idAttivita: Int
        get() {
            return try {
                if (presidio.has("id_attivita") && !presidio.get("id_attivita").isJsonNull) {
                    // asInt also parses numeric strings: "12" gives 12, while "abc" throws and
                    // gives -1.
                    presidio.get("id_attivita").asInt
                } else -1
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }

    companion object {
        fun deserializeFromJson(string: String?): SerializedAttivitaCensimentoRequest? {
            return if (!string.isNullOrEmpty()) {
                Json.gson().fromJson(
                    string,
                    SerializedAttivitaCensimentoRequest::class.java
                )
            } else null
        }
    }
}
