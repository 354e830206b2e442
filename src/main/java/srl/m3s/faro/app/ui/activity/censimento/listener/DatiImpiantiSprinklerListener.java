/*
 * One no-argument callback announcing that Impianti Sprinkler data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiImpiantiSprinklerListener {

    public void onDatiImpiantiSprinklerInserted();
}
