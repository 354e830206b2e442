/*
 * Reports a scanned QR code as valid, or invalid with a message.
 */
package srl.m3s.faro.app.ui.shared

interface QrScanCallback {
    fun onQrCodeValid(qrCodeText: String)
    fun onQrCodeInvalid(errorMessage: String)
}
