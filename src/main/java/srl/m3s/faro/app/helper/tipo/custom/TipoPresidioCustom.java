/*
 * Wraps a bare code string as a TipoPresidio, for types that are not among the standard enums.
 */
package srl.m3s.faro.app.helper.tipo.custom;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;

public final class TipoPresidioCustom implements TipoPresidio {

    private final String sigla;

    public TipoPresidioCustom(final String sigla) {
        this.sigla = sigla;
    }

    @Override
    public String getSigla() {
        return this.sigla;
    }

}
