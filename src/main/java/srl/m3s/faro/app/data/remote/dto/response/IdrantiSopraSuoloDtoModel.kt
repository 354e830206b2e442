/*
 * Maps one record from JSON. vecchioCodice accepts vecchio_codice or matricola, uscite is a
 * nullable Int, and altezza and dn stay nullable strings.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class IdrantiSopraSuoloDtoModel(
    @SerializedName("numero_progressivo") val numeroProgressivo: String,
    @SerializedName("vecchio_codice", alternate = ["matricola"]) val vecchioCodice: String,
    @SerializedName("altezza") val altezza: String?,
    @SerializedName("uscite") val uscite: Int?,
    @SerializedName("dn") val dn: String?,
    @SerializedName("note") val note: String?
)
