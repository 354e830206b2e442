/*
 * Callback that a presidio row view calls with its rowIndex when its remove button is tapped.
 */
package srl.m3s.faro.app.ui.activity.rapporto.listener;

public interface RapportoPresidioItemViewListener {
    void removePresidio(int rowIndex);
}
