/*
 * Sends a prepared JSON body to the control endpoint that matches the activity type, and is built
 * once and then invoked like a function.
 */
package srl.m3s.faro.app.data.remote

import com.google.gson.JsonObject

import srl.m3s.faro.app.data.remote.dto.BaseApiResponse
import srl.m3s.faro.app.domain.model.TipoAttivita

class ApiClientPostControllo(
    private val tipoAttivita: TipoAttivita,
    private val client: ApiClient,
    private val body: JsonObject
) {
    suspend operator fun invoke() : BaseApiResponse<JsonObject> {
        // Any type other than these two goes to postControllo.
        return when (tipoAttivita) {
            TipoAttivita.SORVEGLIANZA -> client.api.postSorveglianza(body)
            TipoAttivita.ATTIVITA_INTERNA -> client.api.postAttivitaInterna(body)
            else -> client.api.postControllo(body)
        }
    }
}
