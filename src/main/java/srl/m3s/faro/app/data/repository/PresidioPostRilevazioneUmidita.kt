package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.local.db.entity.MeasureEntityModel
import srl.m3s.faro.app.data.remote.ApiClient

/**
 * Write for [PresidioNetworkRepositoryImpl.postRilevazioneUmidita].
 *
 * Serializes the measures together with QR code, measure type and
 * extinguisher state through [ApiClient].
 */
internal class PresidioPostRilevazioneUmidita(
    private val repository: PresidioNetworkRepositoryImpl,
    private val entities: List<MeasureEntityModel>,
    private val codiceQR: String,
    private val tipoMisura: String,
    private val statoEstintore: String
) {
    suspend operator fun invoke() {
        // The measure list is passed as is, an empty list included, and the three strings are not
        // checked for blank values here.
        ApiClient.serializeRilevazioneUmiditaRequest(
            repository.db,
            entities,
            codiceQR,
            tipoMisura,
            statoEstintore
        )
    }
}
