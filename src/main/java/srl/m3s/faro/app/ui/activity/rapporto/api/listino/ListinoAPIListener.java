/*
 * Callbacks from ListinoAPI: a parsed price list, or only a signal to hide progress.
 */
package srl.m3s.faro.app.ui.activity.rapporto.api.listino;

import srl.m3s.faro.app.ui.activity.rapporto.model.listino.ListinoClienteResponseObject;

public interface ListinoAPIListener {

    void onListinoResponseReceived(ListinoClienteResponseObject listinoResp);
    void onHideProgress();
}
