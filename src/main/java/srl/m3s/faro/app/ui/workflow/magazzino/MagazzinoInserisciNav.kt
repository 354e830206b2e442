/*
 * Closed set of destinations the MagazzinoInserisci flow can move to; because it is sealed, a when
 * over it needs no else branch, and only two cases carry the QR code.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface MagazzinoInserisciNav {
    data class NavigateToShowDatiPresidio(
        val tipoPresidio: TipoPresidio,
        val codiceQR: String,
        val classeRischio: String
    ) : MagazzinoInserisciNav
    data class HumidityCheck(val codiceQR: String) : MagazzinoInserisciNav
    data object RestartQrScan : MagazzinoInserisciNav
    data object Completed : MagazzinoInserisciNav
    data object ShowPresidioTypeChooser : MagazzinoInserisciNav
}
