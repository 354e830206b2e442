package srl.m3s.faro.app.domain.tipo.standard

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard

/**
 * Standard presidio types for doors (porta) and overhead doors (portone).
 */
enum class TipoPresidioPortaPortone(
    private val code: String,
    val isPorta: Boolean,
    val isPortone: Boolean,
) : TipoPresidioStandard {
    /**
     * Each entry sets exactly one of isPorta and isPortone.
     */
    PORTA_PT("PT", isPorta = true, isPortone = false),
    PORTONE_P2("P2", isPorta = false, isPortone = true),
    ;

    override fun sigla(): String = code
}
