/*
 * Defines the callbacks a caller implements to learn how a RilevazioneUmiditaAPI humidity send
 * ended.
 */
package srl.m3s.faro.app.ui.activity.rilevazione_umidita.api;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface RilevazioneUmiditaAPIListener {
    void onHideProgress();

    void onSentErrorResult(final String message);

    void onSentResult(BaseResponseObject responseObject);
}
