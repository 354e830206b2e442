/*
 * Same shape as the rubinetti record, except altezza and dn are strings here.
 */
package srl.m3s.faro.app.domain.model

class IdrantiSopraSuoloDomainModel(
    val numeroProgressivo: String,
    val vecchioCodice: String,
    val altezza: String?,
    val uscite: Int?,
    val dn: String?,
    val note: String?
)
