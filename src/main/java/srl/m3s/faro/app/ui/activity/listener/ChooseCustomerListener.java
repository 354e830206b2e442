/*
 * Callback fired when a customer site's info action is pressed.
 */
package srl.m3s.faro.app.ui.activity.listener;

import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;

public interface ChooseCustomerListener {
    void onInfoPressed(ClienteSedeModel cliente);
}
