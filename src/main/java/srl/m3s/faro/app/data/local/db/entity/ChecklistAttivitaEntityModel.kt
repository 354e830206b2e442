package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

/**
 * Each question holds one stato/azione pair per activity kind. All six pair fields are nullable,
 * so readers must handle missing values.
 */
class ChecklistAttivitaEntityModel(
    val siglaPresidio: String,
    val idDomanda: Int,
    val domanda: String,
    val rispostaAnomale: String,
    val statoCensimento: String?,
    val azioneCensimento: String?,
    val statoControllo: String?,
    val azioneControllo: String?,
    val statoSorveglianza: String?,
    val azioneSorveglianza: String?
) : Serializable
