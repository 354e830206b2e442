/*
 * Callback that receives the material quantity map, keyed by material id.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener;

import java.util.Map;

public interface ListinoQuantityChangeListener {
    void onListinoQuantityChanged(Map<String, Integer> materialQuantityMap);
}
