/*
 * Converts rubinetti hydrant domain models into response DTOs, one per item in input order. The
 * public list method delegates each element to the private overload, which copies the same fields
 * as the attacco VVFF variant except alimentazione.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiRubinettiDtoModel
import srl.m3s.faro.app.domain.model.IdrantiRubinettiDomainModel

object IdrantiRubinettiDomainToDtoMapper {
    fun toDto(input: List<IdrantiRubinettiDomainModel>): List<IdrantiRubinettiDtoModel> {
        val out = mutableListOf<IdrantiRubinettiDtoModel>()
        input.map {
            out.add(
                toDto(it)
            )

        }
        return out
    }
    private fun toDto(input: IdrantiRubinettiDomainModel): IdrantiRubinettiDtoModel {
        return IdrantiRubinettiDtoModel(
            numeroProgressivo = input.numeroProgressivo,
            vecchioCodice = input.vecchioCodice,
            altezzaBase = input.altezzaBase,
            attacco = input.attacco,
            uscita = input.uscita,
            dn = input.dn,
            note = input.note
        )
    }
}
