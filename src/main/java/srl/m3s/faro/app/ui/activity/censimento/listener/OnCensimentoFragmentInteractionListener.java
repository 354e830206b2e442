/*
 * Extends the planned-activity fragment contract with a call to pop back to the presidi-da-censire
 * list and one handing over a DatiPresidioModel.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.common.OnAttivitaPianicataFragmentInteractionListener;

public interface OnCensimentoFragmentInteractionListener  extends OnAttivitaPianicataFragmentInteractionListener {

    public void popToListaPresidiDaCensire();
    public void setInfoPresidio(DatiPresidioModel presidio);
}
