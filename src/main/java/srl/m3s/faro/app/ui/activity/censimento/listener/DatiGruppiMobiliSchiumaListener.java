/*
 * One no-argument callback announcing that Gruppi Mobili Schiuma data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiGruppiMobiliSchiumaListener {

    public void onDatiDatiGruppiMobiliSchiumaInserted();
}
