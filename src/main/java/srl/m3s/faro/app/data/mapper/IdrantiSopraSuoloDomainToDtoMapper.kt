/*
 * Converts above-ground hydrant domain models into response DTOs, keeping input order. The public
 * list method adds one DTO per element through the private overload.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiSopraSuoloDtoModel
import srl.m3s.faro.app.domain.model.IdrantiSopraSuoloDomainModel

object IdrantiSopraSuoloDomainToDtoMapper {

    fun toDto(input: List<IdrantiSopraSuoloDomainModel>): List<IdrantiSopraSuoloDtoModel> {
        val out = mutableListOf<IdrantiSopraSuoloDtoModel>()
        // The map result is thrown away and out is filled as a side effect, so an empty list
        // returns an empty list.
        input.map {
            out.add(
                toDto(it)
            )

        }
        return out
    }
    private fun toDto(input: IdrantiSopraSuoloDomainModel): IdrantiSopraSuoloDtoModel {
        return IdrantiSopraSuoloDtoModel(
            numeroProgressivo =  input.numeroProgressivo,
            vecchioCodice =  input.vecchioCodice,
            altezza =  input.altezza,
            uscite =  input.uscite,
            dn =  input.dn,
            note =  input.note
        )
    }

}
