/*
 * One no-argument callback announcing that Impianto Idrico data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiImpiantoIdricoListener {

    public void onDatiImpiantoIdricoInserted();
}
