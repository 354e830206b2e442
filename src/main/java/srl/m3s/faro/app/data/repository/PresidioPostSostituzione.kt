package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.remote.ApiClient

/**
 * Write for [PresidioNetworkRepositoryImpl.postSostituzione].
 *
 * Serializes the old and new QR code pair through [ApiClient].
 */
internal class PresidioPostSostituzione(
    private val repository: PresidioNetworkRepositoryImpl,
    private val codiceQr: String,
    private val nuovoCodiceQr: String
) {
    suspend operator fun invoke() {
        // Same arguments as the QR code change, but routed to the sostituzione serializer.
        ApiClient.serializeSostituzioneRequest(repository.db, codiceQr, nuovoCodiceQr)
    }
}
