/*
 * One no-argument callback announcing that Porte Portoni data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiPortePortoniListener {

    public void onDatiPortePortoniInserted();
}
