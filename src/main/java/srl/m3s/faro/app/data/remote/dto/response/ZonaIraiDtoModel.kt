/*
 * Carries one zone entry of a response as Gson maps it from JSON, where only the deadline and
 * notes fields are declared nullable.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class ZonaIraiDtoModel(
    @SerializedName("id_zona") val idZona : String,
    @SerializedName("numero") val numero : String,
    @SerializedName("stato_zona") val statoZona: Int,
    @SerializedName("data") val data : String,
    @SerializedName("scadenza") val scadenza : String?,
    @SerializedName("note") val note : String?,
    @SerializedName("da_verificare") val daVerificare : Boolean,
)
