/*
 * Navigation requests from this screen, matched by type; AttivitaChiusa carries an integer
 * activity id.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

sealed interface CensimentoLiberoPresidiCensitiNav {
    data class AttivitaChiusa(val idAttivita: Int) : CensimentoLiberoPresidiCensitiNav
}
