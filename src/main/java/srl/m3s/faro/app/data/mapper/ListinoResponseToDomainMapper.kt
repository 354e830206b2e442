/*
 * Converts a price-list response into the domain model by rebuilding its inner listino as two
 * levels. Each material category keeps tipologia and idTipologia, and each of its materials keeps
 * id, nome and prezzo.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.ListinoResponseDtoModel
import srl.m3s.faro.app.domain.model.ListinoDomainModel

object ListinoResponseToDomainMapper {
    fun toDomain(input: ListinoResponseDtoModel): ListinoDomainModel {

        // Inside with, id, nome and materiali resolve against input.listino and not against input
        // itself.
        return with(input.listino) {
            val listinoData = ListinoDomainModel.ListinoDataDomainModel(
                id = id,
                nome = nome,
                materiali = this.materiali.map {
                    ListinoDomainModel.TipologiaMaterialiDomainModel(
                        tipologia = it.tipologia,
                        idTipologia = it.idTipologia,
                        materiali = it.materiali.map { material ->
                            ListinoDomainModel.MaterialiDomainModel(
                                id = material.id,
                                nome = material.nome,
                                prezzo = material.prezzo
                            )
                        }
                    )
                }
            )

            ListinoDomainModel(
                listino = listinoData
            )
        }
    }
}
