package srl.m3s.faro.app.helper.tipo.contract;

/**
 * Rappresenta un previsio di primo livello standard, i.e. che esiste già in Faro.
 */
public interface TipoPresidioStandard extends TipoPresidio {

}
