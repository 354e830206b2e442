/*
 * Callback through which an implementer receives the GetCodiciObject result in onGetCodici.
 */
package srl.m3s.faro.app.ui.activity.synch;

import srl.m3s.faro.app.local_db.model.synch.GetCodiciObject;

public interface GetCodiciListener {

    public void onGetCodici(GetCodiciObject results);
}
