/*
 * Maps a detector record from JSON through Gson. tipologia, collegamento and stato are integer
 * codes, idLinea and idZona may be null, and codice, marca, modello, matricola, note and scadenza
 * are optional strings.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class RivelatoreIraiDtoModel (
    @SerializedName("id_rivelatore") val idRivelatore: String,
    @SerializedName("numero") val numero: String,
    @SerializedName("tipologia_rivelatore") val tipologiaRivelatore: Int,
    @SerializedName("codice") val codice: String?,
    @SerializedName("ubicazione") val ubicazione: String,
    @SerializedName("marca") val marca: String?,
    @SerializedName("modello") val modello: String?,
    @SerializedName("matricola") val matricola: String?,
    @SerializedName("collegamento_rivelatore") val collegamentoRivelatore: Int,
    @SerializedName("stato_rivelatore") val statoRivelatore: Int,
    @SerializedName("id_linea") val idLinea: Int?,
    @SerializedName("id_zona") val idZona: Int?,
    @SerializedName("note") val note: String?,
    @SerializedName("data") val data: String,
    @SerializedName("scadenza") val scadenza: String?,
    @SerializedName("da_verificare") val daVerificare: Boolean,
)
