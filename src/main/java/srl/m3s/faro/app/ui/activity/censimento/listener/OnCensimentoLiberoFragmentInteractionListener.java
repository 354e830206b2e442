/*
 * Adds to the inherited activity fragment contract one call that hands the chosen ClienteSedeModel
 * to the implementer.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;

public interface OnCensimentoLiberoFragmentInteractionListener extends OnAttivitaFragmentInteractionListener {

    public void setInfoClienteAttivita(ClienteSedeModel cliente);
}
