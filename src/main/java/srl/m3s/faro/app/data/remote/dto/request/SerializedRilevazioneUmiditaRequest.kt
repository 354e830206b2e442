/*
 * Builds a humidity measurement request and converts it to and from JSON with the shared Gson from
 * Json, using the snake_case keys in SerializedName. create keeps only readings with non-null
 * humidity, rounds each one to an Int, stores them in dati in list order, and sets
 * umiditaPercentualeMedia from those rounded values.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt
import srl.m3s.faro.app.data.local.db.entity.MeasureEntityModel
import srl.m3s.faro.app.data.remote.dto.Json

class SerializedRilevazioneUmiditaRequest(
    @field:SerializedName("codice_qr") val codiceQr: String,
    @field:SerializedName("stato_estintore") val statoEstintore: String,
    @field:SerializedName("tipo_misura") val tipoMisura: String,
    @field:SerializedName("umidita_percentuale_media") val umiditaPercentualeMedia: Int,
    @field:SerializedName("dati") val dati: IntArray,
    @field:SerializedName("timestamp") val timestamp: Long
) {

    fun serializeToJson(): String {
        return Json.gson().toJson(this)
    }

    companion object {

        fun deserializeFromJson(json: String?): SerializedRilevazioneUmiditaRequest? {
            // Null or empty input returns null without calling Gson; any other string goes
            // straight to Gson.
            return if (json.isNullOrEmpty().not()) Json.gson().fromJson(
                json,
                SerializedRilevazioneUmiditaRequest::class.java
            ) else null
        }

        fun create(
            measurements: List<MeasureEntityModel>,
            codiceQr: String,
            tipoMisura: String,
            statoEstintore: String,
            timestamp: Long
        ): SerializedRilevazioneUmiditaRequest {
            // The array is sized to the non-null count, so the filtered indexes below fill it
            // exactly.
            val measureValues = IntArray(measurements.count { it.humidity != null }) {
                0
            }
            // The sum adds the already rounded values and the average below uses integer division.
            // For example, readings 40.4, 41.6 and null give 40 and 42, sum 82, average 41, while
            // 40 and 41 would give 40.
            var measureAverage = 0
            measurements.filter { it.humidity != null }.forEachIndexed { index, measure ->
                val measureRounded = measure.humidity!!.roundToInt()
                measureAverage += measureRounded
                measureValues[index] = measureRounded
            }
            // The average is taken over the non-null humidity values; if there are none it yields 0
            measureAverage = if (measureValues.isNotEmpty()) measureAverage / measureValues.size else 0

            return SerializedRilevazioneUmiditaRequest(
                codiceQr = codiceQr,
                tipoMisura = tipoMisura,
                statoEstintore = statoEstintore,
                umiditaPercentualeMedia = measureAverage,
                dati = measureValues,
                timestamp = timestamp
            )
        }
    }
}
