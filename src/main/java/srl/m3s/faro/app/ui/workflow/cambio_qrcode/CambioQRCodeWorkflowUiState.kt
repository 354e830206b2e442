/*
 * Holds the QR code change flow's screen state as one value whose fields are all `val`s, so any
 * change means building a new instance, such as through the data class `copy`.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * By default the state is not loading, both codes are empty, type and result are null, and
 * `DA_SOSTITUIRE` is the requested kind.
 */
data class CambioQRCodeWorkflowUiState(
    val isLoading: Boolean = false,
    val tipoPresidio: TipoPresidio? = null,
    val presidioDaSostituire: PresidioDomainModel = PresidioDomainModel(),
    val qrCodeVecchio: String = "",
    val qrCodeNuovo: String = "",
    val requestedPresidio: SostituisciCambioPresidioType = SostituisciCambioPresidioType.DA_SOSTITUIRE,
    val submitResult: SubmitResultDomainModel? = null,
)
