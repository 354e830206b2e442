/*
 * Callbacks for a sent activity record: its parsed result, an error text, or a request to hide
 * progress.
 */
package srl.m3s.faro.app.ui.activity.controllo_sorveglianza.api;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface ControlloSorveglianzaAPIListener {
    void onControlloSentResult(BaseResponseObject controlloResponse);
    void onControlloSentErrorResult(String error);
    void onHideProgress();
}
