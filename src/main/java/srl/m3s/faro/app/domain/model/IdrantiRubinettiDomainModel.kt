/*
 * Holds one record: two required string codes, then nullable text and integer fields.
 */
package srl.m3s.faro.app.domain.model

class IdrantiRubinettiDomainModel(
    val numeroProgressivo: String,
    val vecchioCodice: String,
    val altezzaBase: String?,
    val attacco: Int?,
    val uscita: Int?,
    val dn: Int?,
    val note: String?
)
