/*
 * Callbacks for the outcome of a QR code replacement request sent by SostituzioneAPI.
 */
package srl.m3s.faro.app.ui.activity.sostituzione.listener;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface SostituzioneAPIListener {
    void onSostituzioneSentResult(BaseResponseObject response);
    void onSostituzioneSentErrorResult(String error);
    void onHideProgress();
}
