/*
 * Holds a replacement request that pairs the current QR code with its new one and a timestamp,
 * converted to and from JSON through the shared Gson from Json.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.annotations.SerializedName
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedSostituzioneRequest(
    @field:SerializedName("codice_qr") val codiceQr: String,
    @field:SerializedName("nuovo_codice_qr") val nuovoCodiceQr: String,
    @field:SerializedName("timestamp") val timestamp: Long
) {

    fun serializeToJson(): String{
        return Json.gson().toJson(this)
    }

    companion object {

        fun deserializeFromJson(json: String?): SerializedSostituzioneRequest?{
            // Null or empty input yields null instead of reaching Gson.
            return if (json.isNullOrEmpty().not())
                Json.gson().fromJson(json, SerializedSostituzioneRequest::class.java)
            else null
        }
    }
}
