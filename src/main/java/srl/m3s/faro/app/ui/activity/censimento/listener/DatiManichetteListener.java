/*
 * One no-argument callback announcing that Manichette data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiManichetteListener {

    public void onDatiManichetteInserted();
}
