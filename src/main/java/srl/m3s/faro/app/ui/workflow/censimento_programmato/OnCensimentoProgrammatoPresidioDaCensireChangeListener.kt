/*
 * A callback with no arguments, for reacting when the presidio changes.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

interface OnCensimentoProgrammatoPresidioDaCensireChangeListener {
    fun onPresidioChange()
}
