package srl.m3s.faro.app.ui.activity.common;

import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;

/**
 * Implemented by the host activity to receive the client-site pair the user picked.
 */
public interface OnAttivitaPianicataFragmentInteractionListener extends OnAttivitaFragmentInteractionListener {
    /**
     * Inserisce il cliente e la sua attività nel fragment
     */
    void setInfoClienteAttivita(ClienteSedeModel clienteSedeModel);
}
