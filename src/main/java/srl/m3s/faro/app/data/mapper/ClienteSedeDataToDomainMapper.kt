package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.model.ClienteSedeDataModel
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel

object ClienteSedeDataToDomainMapper {
    fun toDomain(input: ClienteSedeDataModel): ClienteSedeDomainModel {
        // listino is not taken from the input; it is always an empty string here.
        val clienteDomainModel = ClienteDomainModel(
            idCliente = input.clienteDtoModel.idCliente.toString(),
            ragioneSociale = input.clienteDtoModel.ragioneSociale,
            listino = ""
        )
        // Null sede text fields become empty strings, so these domain fields are never null. note
        // is not carried over.
        val sedeDomainModel = SedeDomainModel(
            idSede = input.sedeDtoModel.idSede.toString(),
            codiceSede = input.sedeDtoModel.codiceSede ?: "",
            insegna = input.sedeDtoModel.insegna ?: "",
            indirizzo = input.sedeDtoModel.indirizzo ?: "",
            email = input.sedeDtoModel.email ?: "",
            classeRischio = input.sedeDtoModel.classeRischio ?: ""
        )
        return ClienteSedeDomainModel(
            cliente = clienteDomainModel,
            sede = sedeDomainModel
        )
    }

}
