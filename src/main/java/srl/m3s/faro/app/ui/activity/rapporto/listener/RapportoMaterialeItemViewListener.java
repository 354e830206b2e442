/*
 * Callback asking to remove the materials item at the given list position.
 */
package srl.m3s.faro.app.ui.activity.rapporto.listener;

public interface RapportoMaterialeItemViewListener {

    public void removeMateriale(int position);
}
