/*
 * Gson fills one line record from JSON through the snake_case keys in each SerializedName. Only
 * scadenza and note are declared nullable; statoLinea is an integer code.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class LineaIraiDtoModel (
    @SerializedName("id_linea") val idLinea: String,
    @SerializedName("numero") val numero: String,
    @SerializedName("tipologia_linea") val tipologiaLinea: String,
    @SerializedName("stato_linea") val statoLinea: Int,
    @SerializedName("data") val data: String,
    @SerializedName("scadenza") val scadenza: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("da_verificare") val daVerificare: Boolean,
)
