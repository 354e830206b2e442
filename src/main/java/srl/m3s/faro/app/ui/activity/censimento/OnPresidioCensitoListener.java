/*
 * Callback that hands a DatiPresidioModel to implementers through onPresidioCensito.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;

public interface OnPresidioCensitoListener {
    public void onPresidioCensito(DatiPresidioModel datiPresidioModel);

}
