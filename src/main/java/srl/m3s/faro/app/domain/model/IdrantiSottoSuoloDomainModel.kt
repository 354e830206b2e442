/*
 * Two required codes; materiale and tipo are nullable integers.
 */
package srl.m3s.faro.app.domain.model

class IdrantiSottoSuoloDomainModel(
    val numeroProgressivo: String,
    val vecchioCodice: String,
    val materiale: Int?,
    val tipo: Int?,
    val dn: String?,
    val note: String?
)
