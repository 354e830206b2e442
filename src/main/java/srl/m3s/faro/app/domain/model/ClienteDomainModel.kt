/*
 * Serializable client record: idCliente is required, while nomeCliente and idListino may be null.
 */
package srl.m3s.faro.app.domain.model

import java.io.Serializable

class ClienteDomainModel(
    val idCliente  : String,
    val nomeCliente: String?,
    val idListino  : String?
) : Serializable
