/*
 * Single no-argument callback, invoked once data has been inserted.
 */
package srl.m3s.faro.app.ui.shared.view.listener

interface OnPresidioDataListener {
    fun onDataInserted()
}
