/*
 * One callback asking the implementer to start a censimento for the given presidio.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;

public interface PresidioDaCensireListener {


    public void startCensimentoFor(DatiPresidioDaCensireObject presidio);
}
