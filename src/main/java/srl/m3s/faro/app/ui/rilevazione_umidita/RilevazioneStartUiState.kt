/*
 * Immutable screen state whose fields all have defaults, so RilevazioneStartUiState() is the empty
 * state with a blank, invalid code.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel

data class RilevazioneStartUiState(
    val codice: String = "",
    val clienteDomainModel: ClienteDomainModel? = null,
    val sede: SedeDomainModel? = null,
    val tipoMisura: String = "",
    val isCodiceValid: Boolean = false
)
