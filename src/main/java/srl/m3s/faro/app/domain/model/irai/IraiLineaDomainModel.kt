/*
 * Mutable holder for one line record, collected in IraiImpiantoDomainModel.linee.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiLineaDomainModel {

    var idLinea: String = ""

    var numero: String = ""

    var tipologiaLinea: String = ""

    var data: String = ""

    var statoLinea: Int = 0

    var daVerificare: Boolean = false

    var note: String? = null

    var scadenza: String? = null

    /**
     * Marked transient, so JVM serialization leaves this flag out.
     */
    @Transient
    var checked = false
}
