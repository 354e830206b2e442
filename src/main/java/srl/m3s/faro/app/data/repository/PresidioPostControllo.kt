package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.mapper.PresidioDomainToJsonMapper
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

/**
 * Write for [PresidioNetworkRepositoryImpl.postControllo].
 *
 * Maps the model to a request body and serializes it through [ApiClient]
 * according to the activity type; other types are rejected.
 */
internal class PresidioPostControllo(
    private val model: PresidioDomainModel,
    private val tipoAttivita: TipoAttivita,
    private val repository: PresidioNetworkRepositoryImpl
) {
    suspend operator fun invoke() {
        // Mapping runs before the type check, so an unsupported tipoAttivita is still mapped
        // before it is rejected.
        val request = PresidioDomainToJsonMapper.toRequest(model, tipoAttivita)
        // Only CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA are queued; any other type, CENSIMENTO
        // included, throws IllegalArgumentException and nothing is serialized.
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO ->
                ApiClient.serializeControlloRequest(repository.db, request)
            TipoAttivita.SORVEGLIANZA ->
                ApiClient.serializeSorveglianzaRequest(repository.db, request)
            TipoAttivita.ATTIVITA_INTERNA ->
                ApiClient.serializeAttivitaInternaRequest(repository.db, request)
            else -> throw IllegalArgumentException(
                "Cannot queue tipoAttivita=$tipoAttivita"
            )
        }
    }
}
