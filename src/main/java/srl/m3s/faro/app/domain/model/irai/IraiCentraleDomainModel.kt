/*
 * Mutable holder for control-unit details; every field starts null, so an unset value stays
 * distinct from an empty string.
 */
package srl.m3s.faro.app.domain.model.irai

class IraiCentraleDomainModel {

    var matricola: String? = null
    var marca: String? = null
    var modello: String? = null
    var firmware: String? = null
    var psw1: String? = null
    var psw2: String? = null
    var psw3: String? = null
    var psw4: String? = null

    var tipologia: Int? = null
}
