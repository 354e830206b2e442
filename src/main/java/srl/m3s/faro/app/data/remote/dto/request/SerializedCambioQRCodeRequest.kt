/*
 * Carries an old and a new QR code with a timestamp and converts them to and from JSON through the
 * shared Gson, using the snake_case names from @SerializedName.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.annotations.SerializedName
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedCambioQRCodeRequest(
    @SerializedName("codice_qr") val codiceQr: String,
    @SerializedName("nuovo_codice_qr") val nuovoCodiceQr: String,
    @SerializedName("timestamp") val timestamp: Long,
) {
    fun serializeToJson(): String {
        return Json.gson().toJson(this);
    }

    companion object {
        fun deserializeFromJson(string: String?): SerializedCambioQRCodeRequest? {
            // Null or empty text gives null rather than an object.
            return if(string?.isNotEmpty() == true){
                Json.gson()
                    .fromJson(string, SerializedCambioQRCodeRequest::class.java)
            }
            else{
                null
            }
        }
    }
}
