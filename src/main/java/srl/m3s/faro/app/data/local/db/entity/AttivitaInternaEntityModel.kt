package srl.m3s.faro.app.data.local.db.entity

/**
 * Unlike the other activity models, this one is not Serializable, so Java serialization of an
 * instance throws.
 */
class AttivitaInternaEntityModel(
    val idAttivita : String,
    val idCliente: String,
    val idSede : String,
    val dataAttivita: String? = null,
)
