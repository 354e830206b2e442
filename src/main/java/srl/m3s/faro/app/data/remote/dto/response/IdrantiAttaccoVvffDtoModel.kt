/*
 * Maps one record from JSON with Gson. vecchioCodice reads the vecchio_codice key or, as an
 * alternate, matricola, and if both appear Gson keeps the last one it reads. The altezza key fills
 * altezzaBase, and alimentazione is the only Int field.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class IdrantiAttaccoVvffDtoModel(
    @SerializedName("numero_progressivo") val numeroProgressivo: String,
    @SerializedName("vecchio_codice", alternate = ["matricola"]) val vecchioCodice: String,
    @SerializedName("altezza") val altezzaBase: String?,
    @SerializedName("attacco") val attacco: String?,
    @SerializedName("uscita") val uscita: String?,
    @SerializedName("dn") val dn: String?,
    @SerializedName("alimentazione") val alimentazione: Int?,
    @SerializedName("note") val note: String?
)

//  SE UNO DEI PARAMETRI È OBBLIGATORIO RIMUOVERE IL NULLABLE
