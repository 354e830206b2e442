/*
 * Closed set of workflow navigation events. Because it is sealed, a when over it can exhaustively
 * cover NavigateToReadQRScan, NavigateToListaPresidiSede with its four values, and FinishWithSync.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero

import srl.m3s.faro.app.domain.model.TipoAttivita

sealed interface ControlloLiberoWorkflowNav {

    data object NavigateToReadQRScan : ControlloLiberoWorkflowNav
    data class NavigateToListaPresidiSede(
        val tipoAttivita: TipoAttivita, val idAttivita: Int, val qrCode: String, val idSede: String
    ) : ControlloLiberoWorkflowNav
    data object FinishWithSync : ControlloLiberoWorkflowNav
}
