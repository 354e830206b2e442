/*
 * Copies an attacco VVFF hydrant DTO into its domain model field by field under identical names,
 * mirroring IdrantiAttaccoVvffDomainToDtoMapper in reverse.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiAttaccoVvffDtoModel
import srl.m3s.faro.app.domain.model.IdrantiAttaccoVvffDomainModel

object IdrantiAttaccoVvffDtoToDomainMapper {
    fun toDomain(input: IdrantiAttaccoVvffDtoModel): IdrantiAttaccoVvffDomainModel {
        return IdrantiAttaccoVvffDomainModel(
            numeroProgressivo = input.numeroProgressivo,
            vecchioCodice = input.vecchioCodice,
            altezzaBase = input.altezzaBase,
            attacco = input.attacco,
            uscita =input.uscita,
            dn = input.dn,
            alimentazione = input.alimentazione,
            note = input.note
        )
    }
}
