/*
 * Callbacks through which PresaInCaricoAPI returns a parsed result or asks to hide progress.
 */
package srl.m3s.faro.app.ui.activity.presa_in_carico;

import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public interface PresaInCaricoAPIListener {
    public void onCheckListSentResult(BaseResponseObject resp);
    public void onHideProgress();
}
