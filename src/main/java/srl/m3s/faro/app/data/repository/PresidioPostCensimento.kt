package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.mapper.PresidioDomainToJsonMapper
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

/**
 * Write for [PresidioNetworkRepositoryImpl.postCensimento].
 *
 * Maps the model to a CENSIMENTO request body and serializes it through [ApiClient].
 */
internal class PresidioPostCensimento(
    private val repository: PresidioNetworkRepositoryImpl,
    private val model: PresidioDomainModel
) {
    suspend operator fun invoke() {
        // The activity type is fixed to CENSIMENTO here, so the body is always mapped as
        // CENSIMENTO.
        val request = PresidioDomainToJsonMapper.toRequest(
            model,
            TipoAttivita.CENSIMENTO
        )
        ApiClient.serializeCensimentoRequest(repository.db, request)
    }
}
