package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class ClienteEntityModel(
    val idCliente: String,
    val nomeCliente: String?,
    val idListino: String?
) : Serializable {
    /**
     * Stays null, not empty, when the three-argument constructor is used.
     */
    var sedi: List<SedeEntityModel>? = null

    /**
     * Runs the primary constructor first, then stores the given list reference as is.
     */
    constructor(idCliente: String, nomeCliente: String?, idListino: String?, sedi: List<SedeEntityModel>?) : this(idCliente, nomeCliente, idListino) {
        this.sedi = sedi
    }

}
