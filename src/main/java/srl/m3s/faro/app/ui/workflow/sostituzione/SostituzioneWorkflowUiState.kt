/*
 * Holds everything the replacement screen shows as one immutable value: the presidio type, the old
 * and new presidio with their QR codes, which presidio is being requested, and the latest
 * submission result.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * Every field has a default, so a no-argument instance is a valid starting state: not loading, no
 * type, empty QR strings, requestedPresidio set to DA_SOSTITUIRE and a null submitResult.
 */
data class SostituzioneWorkflowUiState(
    val loading: Boolean = false,
    val tipoPresidio: TipoPresidio? = null,
    val presidioDaSostituire: PresidioDomainModel = PresidioDomainModel(),
    val presidioNuovo: PresidioDomainModel = PresidioDomainModel(),
    val qrCodeVecchio: String = "",
    val qrCodeNuovo: String = "",
    val requestedPresidio: SostituisciCambioPresidioType = SostituisciCambioPresidioType.DA_SOSTITUIRE,
    val submitResult: SubmitResultDomainModel? = null,
)
