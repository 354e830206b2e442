/*
 * One no-argument callback announcing that Estintori data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiEstintoriListener {

    public void onDatiEstintoriInserted();
}
