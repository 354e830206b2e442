/*
 * Lists the equipment types that are neither extinguishers nor doors, each mapped to a two-letter
 * code returned through getSigla from the shared TipoPresidioStandard contract.
 */
package srl.m3s.faro.app.helper.tipo.standard;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidioStandard;

// Sigle dei presidi non estintori e non porte/portoni:
public enum TipoPresidioGenerico implements TipoPresidioStandard {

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
    IMPIANTO_RIVELAZIONE("IR");



    /**
     * A plain string constant, not an enum member, so values() never returns it and valueOf never
     * resolves to it.
     */
    public static final String CODE_XX = "XX";

    private final String sigla;

    TipoPresidioGenerico(String sigla) {
        this.sigla = sigla;
    }

    @Override
    public String getSigla() {
        return sigla;
    }
}
