package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

/**
 * dataAttivita may be omitted and then stays null. This is a plain class, so two instances with
 * the same fields are still unequal.
 */
class AttivitaCensimentoEntityModel(
    val idAttivita : String,
    val idCliente: String,
    val idSede : String,
    val dataAttivita: String? = null
) : Serializable
