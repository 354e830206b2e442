/*
 * Defines two door types, each with a code exposed through getSigla and two flags; in each
 * constant exactly one of isPorta and isPortone is true.
 */
package srl.m3s.faro.app.helper.tipo.standard;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidioStandard;

// Tipi di porte e portoni:
public enum TipoPresidioPortaPortone implements TipoPresidioStandard {

    /**
     * Constructor order is code, then the porta flag, then the portone flag.
     */
    PORTA_PT("PT", true, false),
    PORTONE_P2("P2", false, true);

    private final String sigla;
    private final boolean isPorta, isPortone;

    TipoPresidioPortaPortone(String sigla, boolean isPorta, boolean isPortone) {
        this.sigla = sigla;
        this.isPorta = isPorta;
        this.isPortone = isPortone;
    }

    public boolean isPorta() { return isPorta; }

    public boolean isPortone() { return isPortone; }

    @Override
    public String getSigla() {
        return sigla;
    }
}
