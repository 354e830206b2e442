/*
 * Mutable holder for one zone record, collected in IraiImpiantoDomainModel.zone.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiZonaDomainModel {

    var idZona: String = ""

    var numero: String = ""

    var data: String = ""

    var statoZona: Int = 0

    var daVerificare: Boolean = false

    var note: String? = null

    var scadenza: String? = null

    /**
     * Marked transient, so JVM serialization omits this flag.
     */
    @Transient
    var checked = false
}
