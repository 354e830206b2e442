/*
 * One no-argument callback announcing that Bombole Autorespiratore data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiBomboleAutorespiratoreListener {

    public void onDatiBomboleAutorespiratoreInserted();
}
