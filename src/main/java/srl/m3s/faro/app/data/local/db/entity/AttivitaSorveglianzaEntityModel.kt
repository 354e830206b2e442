package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class AttivitaSorveglianzaEntityModel (
    val idAttivita : String,
    val idCliente: String,
    val idSede : String,
    val dataAttivita: String? = null
) : Serializable
