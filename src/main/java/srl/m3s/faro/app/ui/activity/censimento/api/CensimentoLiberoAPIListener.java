/*
 * Callbacks for CensimentoLiberoAPI: a parsed PresidiAttivitaResponseObject on success, or error
 * text otherwise.
 */
package srl.m3s.faro.app.ui.activity.censimento.api;

import srl.m3s.faro.app.local_db.model.presidi_attivita.api.PresidiAttivitaResponseObject;

public interface CensimentoLiberoAPIListener {

    void onPresidiAttivitaResult(PresidiAttivitaResponseObject response);

    void onPresidiAttivitaErrorResult(String result);

    void onHideProgress();
}
