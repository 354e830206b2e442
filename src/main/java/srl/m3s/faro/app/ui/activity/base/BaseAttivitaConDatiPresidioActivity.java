/*
 * Activity base whose subclasses must expose the presidio data they currently hold.
 */
package srl.m3s.faro.app.ui.activity.base;

import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;

public abstract class BaseAttivitaConDatiPresidioActivity extends BaseAttivitaActivity {
    public abstract DatiPresidioModel getDatiPresidio();
}
