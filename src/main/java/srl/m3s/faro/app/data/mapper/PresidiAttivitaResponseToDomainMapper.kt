/*
 * Maps the activity response into the domain model and keeps its shape: a list of maps from a
 * string key to a list of activities. Each activity keeps only codice, numero and ubicazione.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiAttivitaResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel

object PresidiAttivitaResponseToDomainMapper {
    fun toDomain(input: PresidiAttivitaResponseDtoModel): PresidiAttivitaDomainModel {
        val presidi = mutableListOf<Map<String, List<PresidiAttivitaDomainModel.PresidioAttivitaDomainModel>>>()

        input.presidi.forEach { map ->
            val innerMap = mutableMapOf<String, List<PresidiAttivitaDomainModel.PresidioAttivitaDomainModel>>()

            map.forEach { (key, attivitaList) ->
                val domainList = attivitaList.map { attivita ->
                    PresidiAttivitaDomainModel.PresidioAttivitaDomainModel(
                        codice = attivita.codice,
                        numero = attivita.numero,
                        ubicazione = attivita.ubicazione
                    )
                }
                // Map keys are unique, so no entry overwrites another. Each input map gives its
                // own inner map, in input order.
                innerMap[key] = domainList
            }

            presidi.add(innerMap)
        }

        return PresidiAttivitaDomainModel(presidi)
    }
}
