/*
 * Room entity for "check_list_attivita", holding one question per presidio code with its anomalous
 * answer and a nullable state and action for each of censimento, controllo and sorveglianza.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.io.Serializable

/**
 * The composite key lets a question id repeat across presidio codes but allows only one row per
 * code and question pair.
 */
@Entity(tableName = "check_list_attivita", primaryKeys = ["sigla_presidio", "id_domanda"])
class ChecklistAttivitaEntityModel(
    @ColumnInfo(name = "sigla_presidio") val siglaPresidio: String,
    @ColumnInfo(name = "id_domanda") val idDomanda: Int,
    @ColumnInfo(name = "domanda") val domanda: String,
    @ColumnInfo(name = "risposta_anomale") val rispostaAnomale: String,
    @ColumnInfo(name = "stato_censimento") val statoCensimento: String?,
    @ColumnInfo(name = "azione_censimento") val azioneCensimento: String?,
    @ColumnInfo(name = "stato_controllo") val statoControllo: String?,
    @ColumnInfo(name = "azione_controllo") val azioneControllo: String?,
    @ColumnInfo(name = "stato_sorveglianza") val statoSorveglianza: String?,
    @ColumnInfo(name = "azione_sorveglianza") val azioneSorveglianza: String?
) : Serializable
