/*
 * Converts the remote client archive into database entities, with each client's sedi nested inside
 * its entity. Numeric ids become strings, and every sede is tied to its owner by copying the
 * client id.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.ClienteEntityModel
import srl.m3s.faro.app.data.local.db.entity.SedeEntityModel
import srl.m3s.faro.app.data.remote.dto.response.ClienteDtoModel

object ClienteDtoToEntityMapper {
    fun toEntity(archivioClienti: List<ClienteDtoModel>): List<ClienteEntityModel> {
        return archivioClienti.map {
            // The sedi are built inside the client's lambda so that each one can read its owner's
            // id. A client with id 42 yields sedi whose idClienteFk is "42".
            val sedi =it.sedi.map { s ->
                SedeEntityModel(
                    idSede = s.idSede.toString(),
                    codiceSede = s.codiceSede,
                    insegna = s.insegna,
                    indirizzo = s.indirizzo,
                    email = s.email,
                    note = s.note,
                    classeRischio = s.classeRischio,
                    idClienteFk = it.idCliente.toString()
                )

            }
            ClienteEntityModel(
                idCliente = it.idCliente.toString(),
                nomeCliente = it.ragioneSociale,
                idListino = it.idListino?.toString(),
                sedi = sedi
            )
        }
    }
}
