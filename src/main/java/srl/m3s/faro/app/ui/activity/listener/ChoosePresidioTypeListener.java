/*
 * Callbacks for choosing a presidio type or clearing the chosen type.
 */
package srl.m3s.faro.app.ui.activity.listener;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;

public interface ChoosePresidioTypeListener {
    void onTypeChoosen(TipoPresidio tipoPresidio);
    void onClearPresidioType();

}
