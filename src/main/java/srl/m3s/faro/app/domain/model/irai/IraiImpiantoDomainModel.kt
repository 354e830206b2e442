/*
 * Aggregates one system: scalar settings, one control unit, and lists of lines, zones, detectors
 * and accessories that callers fill in place.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiImpiantoDomainModel {

    var tipologiaImpianto: Int = 0

    var normativa: Int = 0

    var normativaInizio: Int = 0

    var ultimoControllo: String = ""

    var prossimaAttivitaInterna: String? = null

    var prossimoControllo: String? = null

    var prossimaSorveglianza: String? = null

    /**
     * The unit and the lists are val, so their references never change while their contents do.
     */
    val centrale = IraiCentraleDomainModel()

    val linee = mutableListOf<IraiLineaDomainModel>()

    val zone = mutableListOf<IraiZonaDomainModel>()

    val rivelatori = mutableListOf<IraiRivelatoreDomainModel>()

    val accessori = mutableListOf<IraiAccessorioDomainModel>()
}
