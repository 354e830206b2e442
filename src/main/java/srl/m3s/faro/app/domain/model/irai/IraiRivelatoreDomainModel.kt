/*
 * Mutable holder for one detector record, collected in IraiImpiantoDomainModel.rivelatori; its
 * fields and defaults match IraiAccessorioDomainModel field for field.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiRivelatoreDomainModel {

    var idRivelatore: String = ""

    var numero: String = ""

    var ubicazione: String = ""

    var data: String = ""

    var collegamentoRivelatore: Int = 0

    var idLinea: Int? = null

    var idZona: Int? = null

    var tipologiaRivelatore: Int = 0

    var statoRivelatore: Int = 0

    var daVerificare: Boolean = false

    var matricola: String? = null

    var marca: String? = null

    var modello: String? = null

    var codice: String? = null

    var note: String? = null

    var scadenza: String? = null

    /**
     * The backing field is transient, so JVM serialization omits it, as with the other models'
     * checked flags.
     */
    @Transient
    var checked = false
}
