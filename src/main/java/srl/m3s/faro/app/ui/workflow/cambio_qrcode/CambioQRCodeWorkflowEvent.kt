package srl.m3s.faro.app.ui.workflow.cambio_qrcode

/**
 * One-shot messages of the QR code change: Error is only shown, Retry offers to send the change again.
 */
sealed interface CambioQRCodeWorkflowEvent {
    data class Error(val message: String) : CambioQRCodeWorkflowEvent
    data class Retry(val message: String) : CambioQRCodeWorkflowEvent
}
