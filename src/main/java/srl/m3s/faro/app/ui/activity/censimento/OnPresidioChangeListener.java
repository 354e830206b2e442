/*
 * Single-method change callback. The list fragment implements it to refill its list.
 */
package srl.m3s.faro.app.ui.activity.censimento;

/**
 * Comunico cambio presidio
 */
public interface OnPresidioChangeListener {

        public void onPresidioChange();
}
