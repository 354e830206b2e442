/*
 * Callbacks through which RapportoAPI reports a sent report, a server error message, or only hides
 * the progress.
 */
package srl.m3s.faro.app.ui.activity.rapporto.api;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface RapportoAPIListener {

    void onRapportoSentResult(BaseResponseObject baseResponseObject);
    void onRapportoSentErrorResult(String err);
    void onHideProgress();
}
