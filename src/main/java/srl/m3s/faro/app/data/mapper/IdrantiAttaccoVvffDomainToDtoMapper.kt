/*
 * Converts attacco VVFF hydrant domain models into the response DTO type, one DTO per item in
 * input order. The public list method delegates each element to the private single-item overload.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiAttaccoVvffDtoModel
import srl.m3s.faro.app.domain.model.IdrantiAttaccoVvffDomainModel

object IdrantiAttaccoVvffDomainToDtoMapper {
    fun toDto(input: List<IdrantiAttaccoVvffDomainModel>): List<IdrantiAttaccoVvffDtoModel> {
        val out = mutableListOf<IdrantiAttaccoVvffDtoModel>()
        // map runs only for its side effect and its result is discarded, so out holds the
        // converted items; an empty input gives an empty list.
        input.map {
            out.add(
                toDto(it)
            )

        }
        return out
    }
    private fun toDto(input: IdrantiAttaccoVvffDomainModel): IdrantiAttaccoVvffDtoModel {
        return IdrantiAttaccoVvffDtoModel(
            numeroProgressivo = input.numeroProgressivo,
            vecchioCodice = input.vecchioCodice,
            altezzaBase = input.altezzaBase,
            attacco = input.attacco,
            uscita = input.uscita,
            dn = input.dn,
            alimentazione = input.alimentazione,
            note = input.note
        )
    }
}
