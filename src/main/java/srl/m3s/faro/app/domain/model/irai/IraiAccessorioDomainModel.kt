/*
 * Mutable holder for one accessory record, collected in IraiImpiantoDomainModel.accessori;
 * identifiers and texts default to empty strings, codes to zero, and optional details to null.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiAccessorioDomainModel {

    var idAccessorio: String = ""

    var numero: String = ""

    var ubicazione: String = ""

    var data: String = ""

    var collegamentoAccessorio: Int = 0

    var idLinea: Int? = null

    var idZona: Int? = null

    var tipologiaAccessorio: Int = 0

    var statoAccessorio: Int = 0

    var daVerificare: Boolean = false

    var matricola: String? = null

    var marca: String? = null

    var modello: String? = null

    var codice: String? = null

    var note: String? = null

    var scadenza: String? = null

    /**
     * The backing field is marked transient, so JVM serialization leaves this flag out.
     */
    @Transient
    var checked = false
}
