/*
 * Maps one record from JSON in which attacco, uscita and dn arrive as nullable Ints. vecchioCodice
 * accepts vecchio_codice or matricola, and altezza fills altezzaBase.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class IdrantiRubinettiDtoModel(
    @SerializedName("numero_progressivo") val numeroProgressivo: String,
    @SerializedName("vecchio_codice", alternate = ["matricola"]) val vecchioCodice: String,
    @SerializedName("altezza") val altezzaBase: String?,
    @SerializedName("attacco") val attacco: Int?,
    @SerializedName("uscita") val uscita: Int?,
    @SerializedName("dn") val dn: Int?,
    @SerializedName("note") val note: String?
)
