/*
 * Callback for one material's new quantity, identified by its id.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener;

public interface MaterialItemQuantityChangeListener {
    void onMaterialItemQuantityChanged(String materialId, Integer quantity);
}
