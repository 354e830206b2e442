/*
 * Turns the response's list of maps into domain tipologia groups, one group per map entry, with
 * each presidio mapped by PresidiDaCensireDtoToDomainMapper under its group key.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel

object PresidiSedeDaCensireResponseToDomainMapper {

    fun toDomain(input: PresidiSedeDaCensireResponseDtoModel): PresidiSedeDaCensireDomainModel =
        PresidiSedeDaCensireDomainModel(
            buildList {
                for (responseMap in input.presidi) {
                    for (tipologia in responseMap.entries) {
                        // Entries are not merged, so a key repeated across maps gives separate
                        // groups; the second argument is always an empty string here.
                        add(
                            PresidiSedeDaCensireDomainModel.TipologiaPresidiDaCensireDomainModel(
                                tipologia.key,
                                "",
                                tipologia.value.map { item ->
                                    PresidiDaCensireDtoToDomainMapper.toDomain(item, tipologia.key)
                                },
                            ),
                        )
                    }
                }
            }.toMutableList(),
        )
}
