/*
 * Callbacks for a presidio lookup: parsed data, an error response, or a request to hide progress.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface DatiPresidioListener {
    void onDatiPresidioResult(DatiPresidioResponse datiPresidioResponse);
    void onDatiPresidioErrorResult(BaseResponseObject error);
    void onHideProgress();
}
