/*
 * Turns a stored checklist entity back into the domain model, copying every field, including
 * siglaPresidio, one to one with no defaults or conversions.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel

object ChecklistEntityToDomainMapper {
    /**
     * Whatever sigla ChecklistDomandaDtoToEntityMapper stamped on save comes back out here
     * unchanged.
     */
    fun toDomain(input: ChecklistAttivitaEntityModel): ChecklistDomandaDomainModel {
        return ChecklistDomandaDomainModel(
            siglaPresidio = input.siglaPresidio,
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
