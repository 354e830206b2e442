/*
 * Regroups domain tipologie into the response shape: a single map from tipologia key to converted
 * presidio DTOs, wrapped in a one-element list.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel

object PresidiSedeDaCensireDomainToResponseMapper {

    fun toDto(input: PresidiSedeDaCensireDomainModel): PresidiSedeDaCensireResponseDtoModel {
        // mutableMapOf keeps keys in first-insertion order, so response groups follow the domain
        // order.
        val map = mutableMapOf<String, List<PresidiSedeDaCensireResponseDtoModel.PresidioSedeDaCensireDtoModel>>()
        for (tipologia in input.presidi) {
            val presidi = buildList {
                for (presidio in tipologia.presidi) {
                    add(PresidiDaCensireDomainToDtoMapper.toDto(presidio))
                }
            }
            // A repeated tipologia key appends its presidi to the earlier group, so none are
            // lost.
            map[tipologia.tipologia] = map[tipologia.tipologia].orEmpty() + presidi
        }
        // Even with no tipologie, the result holds one empty map.
        return PresidiSedeDaCensireResponseDtoModel(presidi = listOf(map))
    }
}
