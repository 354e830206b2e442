/*
 * Returns a QR code's first two characters, or null when shorter.
 */
package srl.m3s.faro.app.domain.tipo

object QrCodeSigla {

    fun extract(qrCode: String?): String? {
        return if (qrCode == null || qrCode.length < 2) {
            null
        } else {
            qrCode.substring(0, 2)
        }
    }
}
