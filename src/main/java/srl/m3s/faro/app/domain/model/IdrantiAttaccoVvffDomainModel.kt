/*
 * Record where numeroProgressivo and vecchioCodice are required, while the other six fields may be
 * null; alimentazione is the only numeric one.
 */
package srl.m3s.faro.app.domain.model

class IdrantiAttaccoVvffDomainModel(
    val numeroProgressivo : String,
    val vecchioCodice     : String,
    val altezzaBase       : String?,
    val attacco           : String?,
    val uscita            : String?,
    val dn                : String?,
    val alimentazione     : Int?,
    val note              : String?,
)
