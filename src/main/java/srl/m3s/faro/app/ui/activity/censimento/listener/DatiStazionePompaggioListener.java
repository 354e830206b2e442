/*
 * One no-argument callback announcing that Stazione Pompaggio data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiStazionePompaggioListener {

    public void onDatiStazionePompaggioInserted();
}
