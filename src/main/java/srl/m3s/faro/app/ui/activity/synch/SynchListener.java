/*
 * Callback through which an implementer receives the SynchObject result in onSynch.
 */
package srl.m3s.faro.app.ui.activity.synch;

import srl.m3s.faro.app.local_db.model.synch.SynchObject;

public interface SynchListener {

    public void onSynch(SynchObject results);
}
