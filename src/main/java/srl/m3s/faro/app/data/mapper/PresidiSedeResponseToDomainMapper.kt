/*
 * Converts the sede presidi response into the domain model, the inverse of
 * PresidiSedeDomainToResponseMapper: ids are copied, and every tipologia group and every presidio
 * inside it is mapped one to one in the same order.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel

object PresidiSedeResponseToDomainMapper {

    /**
     * Empty presidi or codici lists map to empty lists, and qta is copied as received rather than
     * derived from codici.
     */
    fun toDomain(input: PresidiSedeResponseDtoModel): PresidiSedeDomainModel =
        PresidiSedeDomainModel(
            idCliente = input.idCliente,
            idSede = input.idSede,
            buildList {
                for (tipologia in input.presidi) {
                    add(
                        PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel(
                            tipologia = tipologia.tipologia,
                            nome = tipologia.nome,
                            qta = tipologia.qta,
                            codici =
                            buildList {
                                // The codici of each group are handed over as a mutable list,
                                // while the outer list of groups is passed as built by buildList.
                                for (presidio in tipologia.codici) {
                                    add(
                                        PresidiSedeDomainModel.PresidioSedeDomainModel(
                                            codice = presidio.codice,
                                            numero = presidio.numero,
                                            ubicazione = presidio.ubicazione,
                                            ultimoControllo = presidio.ultimoControllo,
                                            ultimaSorveglianza = presidio.ultimaSorveglianza,
                                            ultimaAttivitaInterna = presidio.ultimaAttivitaInterna,
                                        ),
                                    )
                                }
                            }.toMutableList(),
                        ),
                    )
                }
            },
        )
}
