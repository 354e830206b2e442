package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.dto.request.RapportoDtoModel

/**
 * Write for [PresidioNetworkRepositoryImpl.postRapporto].
 *
 * Serializes the JSON body of the DTO through [ApiClient].
 */
internal class PresidioPostRapporto(
    private val repository: PresidioNetworkRepositoryImpl,
    private val dto: RapportoDtoModel
) {
    suspend operator fun invoke() {
        // Only dto.requestBody reaches ApiClient; nothing else on the DTO is read here.
        ApiClient.serializeRapportoRequest(repository.db, dto.requestBody)
    }
}
