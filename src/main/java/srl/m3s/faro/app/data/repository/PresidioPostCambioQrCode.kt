package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.remote.ApiClient

/**
 * Write for [PresidioNetworkRepositoryImpl.postCambioQRCode].
 *
 * Serializes the old and new QR code pair through [ApiClient].
 */
internal class PresidioPostCambioQrCode(
    private val repository: PresidioNetworkRepositoryImpl,
    private val codiceQr: String,
    private val nuovoCodiceQr: String
) {
    suspend operator fun invoke() {
        // Both codes are passed through unchanged, using the repository's db rather than a
        // database of its own.
        ApiClient.serializeCambioQRCodeRequest(repository.db, codiceQr, nuovoCodiceQr)
    }
}
