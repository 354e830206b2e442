/*
 * One no-argument callback announcing that Impianto EFC data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiImpiantoEFCListener {

    public void onDatiImpiantoEFCInserted();
}
