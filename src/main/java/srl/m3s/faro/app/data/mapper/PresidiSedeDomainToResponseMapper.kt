/*
 * Rebuilds the sede presidi response from the domain model, copying the client and sede ids and
 * mirroring each tipologia group and each of its codici one to one.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel

object PresidiSedeDomainToResponseMapper {

    /**
     * Pure field copy: group order and presidio order are kept and counts are not recomputed, so
     * qta is sent as stored and need not match the size of codici.
     */
    fun toDto(input: PresidiSedeDomainModel): PresidiSedeResponseDtoModel =
        PresidiSedeResponseDtoModel(
            idCliente = input.idCliente,
            idSede = input.idSede,
            buildList {
                for (tipologia in input.presidi) {
                    add(
                        PresidiSedeResponseDtoModel.PresidiSedeDtoModel(
                            tipologia = tipologia.tipologia,
                            nome = tipologia.nome,
                            qta = tipologia.qta,
                            codici =
                            buildList {
                                // Only these six presidio fields are copied into each DTO, in the
                                // same order as the domain codici.
                                for (presidio in tipologia.codici) {
                                    add(
                                        PresidiSedeResponseDtoModel.PresidiSedeDtoModel.PresidioSedeDtoModel(
                                            codice = presidio.codice,
                                            numero = presidio.numero,
                                            ubicazione = presidio.ubicazione,
                                            ultimoControllo = presidio.ultimoControllo,
                                            ultimaSorveglianza = presidio.ultimaSorveglianza,
                                            ultimaAttivitaInterna = presidio.ultimaAttivitaInterna,
                                        ),
                                    )
                                }
                            },
                        ),
                    )
                }
            },
        )
}
