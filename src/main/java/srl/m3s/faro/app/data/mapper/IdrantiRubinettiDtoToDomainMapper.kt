/*
 * Copies a rubinetti hydrant DTO into its domain model with the same seven fields and names; the
 * reverse direction is IdrantiRubinettiDomainToDtoMapper.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiRubinettiDtoModel
import srl.m3s.faro.app.domain.model.IdrantiRubinettiDomainModel

object IdrantiRubinettiDtoToDomainMapper {
    fun toDomain(input: IdrantiRubinettiDtoModel): IdrantiRubinettiDomainModel {
        return IdrantiRubinettiDomainModel(
            numeroProgressivo = input.numeroProgressivo,
            vecchioCodice = input.vecchioCodice,
            altezzaBase = input.altezzaBase,
            attacco = input.attacco,
            uscita =input.uscita,
            dn = input.dn,
            note = input.note
        )
    }
}
