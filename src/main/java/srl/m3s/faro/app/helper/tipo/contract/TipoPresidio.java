package srl.m3s.faro.app.helper.tipo.contract;

/**
 * Rappresenta un previsio di primo livello (ad esempio: Estintore a Polvere, Estintore a Con², etc.).
 */
public interface TipoPresidio {

    /**
     * Key used by the registry; standard and custom types share one code map.
     */
    String getSigla();

}
