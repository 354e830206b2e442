/*
 * Defines a sealed set of navigation events for the QR code change flow, so a `when` over them can
 * cover every case without an else branch.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface CambioQRCodeWorkflowNav {
    /**
     * Carries the presidio type, the scanned QR code and the note together in one event.
     */
    data class NavigateToShowDatiPresidio(val tipoPresidio: TipoPresidio, val codiceQR: String, val note: String): CambioQRCodeWorkflowNav
    data object NavigateToReadQRScanNuovo: CambioQRCodeWorkflowNav
    data object RestartQrScan: CambioQRCodeWorkflowNav
    data class SubmissionComplete(val message: String): CambioQRCodeWorkflowNav
}
