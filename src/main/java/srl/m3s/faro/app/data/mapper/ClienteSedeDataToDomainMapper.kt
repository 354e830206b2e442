/*
 * Builds the domain pair of client and sede from a data model that holds their two DTOs. Nullable
 * sede text fields become empty strings, and fields that the DTOs do not supply are filled with
 * fixed values.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.model.ClienteSedeDataModel
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel

object ClienteSedeDataToDomainMapper {
    fun toDomain(input: ClienteSedeDataModel): ClienteSedeDomainModel {
        // idListino is always the empty string here, whatever the client DTO holds.
        val clienteDomainModel = ClienteDomainModel(
            idCliente = input.clienteDtoModel.idCliente.toString(),
            nomeCliente = input.clienteDtoModel.ragioneSociale,
            idListino = ""
        )
        // The elvis defaults mean that a sede with no insegna gets nome "". idAttivita,
        // idClienteFk and dataAttivita are always left null.
        val sedeDomainModel = SedeDomainModel(
            id = input.sedeDtoModel.idSede.toString(),
            codice = input.sedeDtoModel.codiceSede ?: "",
            nome = input.sedeDtoModel.insegna ?: "",
            indirizzo = input.sedeDtoModel.indirizzo ?: "",
            email = input.sedeDtoModel.email ?: "",
            classeRischio = input.sedeDtoModel.classeRischio ?: "",
            idAttivita = null,
            idClienteFk = null,
            dataAttivita = null
        )
        return ClienteSedeDomainModel(
            cliente = clienteDomainModel,
            sede = sedeDomainModel
        )
    }

}
