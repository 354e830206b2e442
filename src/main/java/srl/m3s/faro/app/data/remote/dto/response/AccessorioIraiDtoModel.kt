/*
 * Receives one accessory record from a JSON response, with Gson mapping each snake_case key named
 * in SerializedName onto the matching property. Nullable types mark keys that may be absent or
 * null. tipologia, collegamento and stato stay raw Int codes, while data and scadenza stay plain
 * strings with no date parsing here.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class AccessorioIraiDtoModel(
    @SerializedName("id_accessorio") val idAccessorio: String,
    @SerializedName("numero") val numero: String,
    @SerializedName("tipologia_accessorio") val tipologiaAccessorio: Int,
    @SerializedName("codice") val codice: String?,
    @SerializedName("ubicazione") val ubicazione: String,
    @SerializedName("marca") val marca: String?,
    @SerializedName("modello") val modello: String?,
    @SerializedName("matricola") val matricola: String?,
    @SerializedName("collegamento_accessorio") val collegamentoAccessorio: Int,
    @SerializedName("stato_accessorio") val statoAccessorio: Int,
    @SerializedName("id_linea") val idLinea: Int?,
    @SerializedName("id_zona") val idZona: Int?,
    @SerializedName("note") val note: String?,
    @SerializedName("data") val data: String,
    @SerializedName("scadenza") val scadenza: String?,
    @SerializedName("da_verificare") val daVerificare: Boolean
)
