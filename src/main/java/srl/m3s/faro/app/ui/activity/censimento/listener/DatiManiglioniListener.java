/*
 * One no-argument callback announcing that Maniglioni data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiManiglioniListener {

    public void onDatiManiglioniInserted();
}
