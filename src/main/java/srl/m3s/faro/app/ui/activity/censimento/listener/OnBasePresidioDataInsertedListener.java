/*
 * One no-argument callback announcing that base presidio data was inserted.
 */
package srl.m3s.faro.app.ui.activity.censimento.listener;

public interface OnBasePresidioDataInsertedListener {

    public void onBasePresidioDataInserted();
}
