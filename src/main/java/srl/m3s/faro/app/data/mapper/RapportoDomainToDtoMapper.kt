/*
 * Converts a RapportoDomainModel into the RapportoDtoModel sent in a request. Scalar fields are
 * copied positionally, the client signature is wrapped as the activity photo, and the presidi,
 * materiali and impieghi lists are rebuilt element by element.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.request.FotoAttivitaDtoModel
import srl.m3s.faro.app.data.remote.dto.request.RapportoDtoModel
import srl.m3s.faro.app.domain.model.RapportoDomainModel

object RapportoDomainToDtoMapper {

    fun toDto(input: RapportoDomainModel): RapportoDtoModel {
        with(input) {
            // The client signature's picture and metadata become the report's fotoAttivita, which
            // is the only photo argument passed to the DTO.
            val fotoAttivita = FotoAttivitaDtoModel(
                firmaCliente.base64Picture,
                firmaCliente.metadati
            )
            val presidi = arrayListOf<RapportoDtoModel.PresidioDtoModel>()
            // Written as input.presidi because, inside with(input), the local list named presidi
            // declared just above shadows the receiver's property. The same holds for materiali
            // and impieghi.
            input.presidi.forEach {
                presidi.add(
                    RapportoDtoModel.PresidioDtoModel(
                        it.numero,
                        it.codice,
                        it.presidio,
                        it.ubicazione
                    )
                )
            }

            val materiali = arrayListOf<RapportoDtoModel.MaterialeDtoModel>()
            input.materiali.forEach {
                materiali.add(
                    RapportoDtoModel.MaterialeDtoModel(
                        it.materiale,
                        it.prezzo,
                        it.quantita
                    )
                )
            }

            val impieghi = arrayListOf<RapportoDtoModel.ImpiegoDtoModel>()
            input.impieghi.forEach {
                impieghi.add(
                    RapportoDtoModel.ImpiegoDtoModel(
                        it.data,
                        it.oraInizio,
                        it.oraFine,
                        it.ore,
                        it.viaggio,
                        it.personale
                    )
                )
            }

            // Arguments are positional, so their order must match the RapportoDtoModel
            // constructor. Swapping two that share a type, such as nomeCliente and cognomeCliente
            // if both are strings, would still compile but send each in the other's place. Here
            // presidi, materiali and impieghi resolve to the local lists.
            return RapportoDtoModel(
                idAttivita,
                idSede,
                dataEsecuzione,
                nomeCliente,
                cognomeCliente,
                tipoIntervento,
                relazioneTecnica,
                note,
                fotoAttivita,
                presidi,
                materiali,
                impieghi
            )
        }
    }
}
