/*
 * Sealed set of navigation targets; its one case carries an attivita's Int id.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

sealed interface CensimentoPresidiDaCensireNav {
    data class AttivitaChiusa(val idAttivita: Int) : CensimentoPresidiDaCensireNav
}
