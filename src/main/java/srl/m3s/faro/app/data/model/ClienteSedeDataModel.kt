/*
 * Pairs a client with one of its sites as a serializable value whose equality and hash depend only
 * on idCliente and idSede, so instances built from different DTO objects with the same two ids are
 * equal.
 */
package srl.m3s.faro.app.data.model

import java.io.Serializable

import srl.m3s.faro.app.data.remote.dto.response.ClienteDtoModel
import srl.m3s.faro.app.data.remote.dto.response.SedeDtoModel

class ClienteSedeDataModel(
    val clienteDtoModel: ClienteDtoModel,
    val sedeDtoModel: SedeDtoModel
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (other is ClienteSedeDataModel) {
            return other.clienteDtoModel.idCliente == this.clienteDtoModel.idCliente &&
                    other.sedeDtoModel.idSede == this.sedeDtoModel.idSede
        }
        return super.equals(other)
    }
    override fun hashCode(): Int {
        var result = clienteDtoModel.idCliente.hashCode()
        result = 31 * result + sedeDtoModel.idSede.hashCode()
        return result
    }
}
