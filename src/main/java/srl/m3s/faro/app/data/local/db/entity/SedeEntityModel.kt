package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class SedeEntityModel(
    val idSede: String,
    val codiceSede: String?,
    val insegna: String?,
    val indirizzo: String?,
    val email: String?,
    val note: String?,
    val classeRischio: String?,
    val idClienteFk: String?
) : Serializable {

    /**
     * Copies every field except idClienteFk. Passing null gives a copy with no client link.
     */
    constructor(other: SedeEntityModel, idClienteFk: String?) : this(
        other.idSede,
        other.codiceSede,
        other.insegna,
        other.indirizzo,
        other.email,
        other.note,
        other.classeRischio,
        idClienteFk
    )
}
