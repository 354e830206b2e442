/*
 * Callbacks through which CensimentoAPI reports results: census sends deliver a BaseResponseObject
 * or hide progress, site lookups deliver a parsed object or an error string.
 */
package srl.m3s.faro.app.ui.activity.censimento.api;

import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiSedeDaCensireResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface CensimentoAPIListener {

    void onCensimentoSentResult(BaseResponseObject response);

    void onCensimentoSentErrorResult(String result);

    void onHideProgress();

    void onPresidiSedeDaCensireSentResult(PresidiSedeDaCensireResponseObject response);

    void onPresidiSedeDaCensireSentErrorResult(String result);
}
