/*
 * Immutable state for the screen that removes a presidio: a loading flag, the QR code, the
 * presidio data and an optional type, each with a default.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class MagazzinoEliminaUiState(
    val isLoading: Boolean = false,
    val qrCode: String = "",
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val tipoPresidio: TipoPresidio? = null
)
