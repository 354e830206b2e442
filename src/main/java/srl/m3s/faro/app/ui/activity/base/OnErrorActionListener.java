/*
 * Declares one argument-free callback for reacting to an error.
 */
package srl.m3s.faro.app.ui.activity.base;

public interface OnErrorActionListener {

    public void onErrorAction();

}
