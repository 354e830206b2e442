/*
 * Converts underground hydrant domain models into response DTOs in input order. The list method
 * collects one DTO per element through the private overload, which copies materiale and tipo in
 * place of the above-ground altezza and uscite.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiSottoSuoloDtoModel
import srl.m3s.faro.app.domain.model.IdrantiSottoSuoloDomainModel

object IdrantiSottoSuoloDomainToDtoMapper {

    fun toDto(input: List<IdrantiSottoSuoloDomainModel>): List<IdrantiSottoSuoloDtoModel> {
        val out = mutableListOf<IdrantiSottoSuoloDtoModel>()
        input.map {
            out.add(
                toDto(it)
            )

        }
        return out
    }
    private fun toDto(input: IdrantiSottoSuoloDomainModel): IdrantiSottoSuoloDtoModel {
        return IdrantiSottoSuoloDtoModel(
            numeroProgressivo =  input.numeroProgressivo,
            vecchioCodice =  input.vecchioCodice,
            materiale =  input.materiale,
            tipo =  input.tipo,
            dn =  input.dn,
            note =  input.note
        )
    }
}
