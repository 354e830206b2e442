/*
 * Callback that an impiego row view calls with its rowIndex when its remove button is tapped.
 */
package srl.m3s.faro.app.ui.activity.rapporto.listener;

public interface RapportoimpiegoItemViewListener {
    void removeImpiego(int rowIndex);
}
