/*
 * One no-argument callback announcing that Maschere Monofacciali data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface DatiMaschereMonofaccialiListener {

    public void onDatiMaschereMonofaccialiListenerInserted();
}
