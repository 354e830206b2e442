/*
 * Maps one record from JSON. vecchioCodice accepts vecchio_codice or matricola, materiale and tipo
 * arrive as nullable Int codes, and dn stays a nullable string.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class IdrantiSottoSuoloDtoModel(
    @SerializedName("numero_progressivo") val numeroProgressivo: String,
    @SerializedName("vecchio_codice", alternate = ["matricola"]) val vecchioCodice: String,
    @SerializedName("materiale") val materiale: Int?,
    @SerializedName("tipo") val tipo: Int?,
    @SerializedName("dn") val dn: String?,
    @SerializedName("note") val note: String?
)
