/*
 * Callbacks through which CambioQRCodeAPI reports a parsed server result or hides progress.
 */
package srl.m3s.faro.app.ui.activity.cambio_qrcode.listener;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface CambioQRCodeAPIListener {

    void onCambioQRCodeSentResult(BaseResponseObject response);

    void onCambioQRCodeSentErrorResult(String error);

    void onHideProgress();

}
