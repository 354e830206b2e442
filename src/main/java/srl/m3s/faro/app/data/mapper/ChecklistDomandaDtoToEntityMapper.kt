/*
 * Converts one checklist question received from the remote API into the local database entity.
 * Each field is copied one to one, and the entity is stamped with the presidio sigla that the
 * caller supplies.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel
import srl.m3s.faro.app.data.remote.dto.response.ChecklistDomandaDtoModel

object ChecklistDomandaDtoToEntityMapper {
    /**
     * The sigla comes from the argument, not from the DTO, so every row saved in one call shares
     * the value passed here.
     */
    fun toEntity(input: ChecklistDomandaDtoModel, siglaPresidio: String): ChecklistAttivitaEntityModel {
        return ChecklistAttivitaEntityModel(
            siglaPresidio = siglaPresidio,
            idDomanda = input.idDomanda,
            domanda =  input.domanda,
            rispostaAnomale =  input.rispostaAnomale,
            statoCensimento = input.statoCensimento,
            azioneCensimento = input.azioneCensimento,
            statoControllo = input.statoControllo,
            azioneControllo = input.azioneControllo,
            statoSorveglianza = input.statoSorveglianza,
            azioneSorveglianza =  input.azioneSorveglianza
        )
    }
}
