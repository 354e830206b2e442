/*
 * Lists the non-extinguisher presidio types as code-only entries whose sigla returns the
 * two-letter code, with no extra flags. CODE_XX holds a code that no entry here uses.
 */
package srl.m3s.faro.app.domain.tipo.standard

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard

enum class TipoPresidioGenerico(
    private val code: String,
) : TipoPresidioStandard {
    GRUPPI_MOBILI_SCHIUMA("GS"),
    MANICHETTE_IDRANTI("MA"),
    MANIGLIONI("MN"),
    AUTORESPIRATORI("AU"),
    MASCHERE_MONOFACCIALI("MS"),
    IMPIANTO_IDRICO("II"),
    IMPIANTO_STAZIONE_DI_POMPAGGIO("IP"),
    IMPIANTO_SPRINKLER("IK"),
    IMPIANTO_EFC("EC"),
    CASSETTA_PRONTO_SOCCORSO("SO"),
    ILLUMINAZIONE_EMERGENZA("IE"),
    IMPIANTO_SPEGNIMENTO_GAS("IS"),
    IMPIANTI_SCHIUMA("IH"),
    IMPIANTO_RIVELAZIONE("IR"),
    IMPIANTO_RIVELAZIONE_IRAI("IA"),
    ;

    override fun sigla(): String = code

    companion object {
        const val CODE_XX = "XX"
    }
}
