/*
 * Callbacks a caller implements to receive PresidiSedeAPI results, with one success and one error
 * method for each of the three requests, where errors arrive as a message string, plus
 * onHideProgress.
 */
package srl.m3s.faro.app.ui.activity.presidi_sede.api;

import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.ChiudiAttivitaResponseObject;

public interface PresidiSedeAPIListener {
    void onHideProgress();

    void onPresidiSedeSentResult(PresidiSedeResponseObject response);

    void onPresidiSedeSentErrorResult(String message);

    void onSospendiAttivitaSentErrorResult(String message);

    void onSospendiAttivitaSentResult(BaseResponseObject response);

    void onChiudiAttivitaSentResult(ChiudiAttivitaResponseObject response);

    void onChiudiAttivitaSentErrorResult(String message);
}
