/*
 * Maps one checklist question from JSON into an id, the question text and the risposta_anomale
 * string. For each of censimento, controllo and sorveglianza it also holds an optional stato and
 * azione string pair.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class ChecklistDomandaDtoModel(
    @SerializedName("id_domanda") val idDomanda: Int,
    @SerializedName("domanda") val domanda: String,
    @SerializedName("risposta_anomale") val rispostaAnomale: String,
    @SerializedName("stato_censimento") val statoCensimento: String?,
    @SerializedName("azione_censimento") val azioneCensimento: String?,
    @SerializedName("stato_controllo") val statoControllo: String?,
    @SerializedName("azione_controllo") val azioneControllo: String?,
    @SerializedName("stato_sorveglianza") val statoSorveglianza: String?,
    @SerializedName("azione_sorveglianza") val azioneSorveglianza: String?
)
