/*
 * Immutable screen state whose defaults give a screen that is not loading, with an empty presidio,
 * empty QR code, no activity data and the database flag off.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

data class CensimentoLiberoPresidiCensitiUiState(
    val isLoading: Boolean = false,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val qrCode: String = "",
    val presidiAttivitaDomainModel: PresidiAttivitaDomainModel? = null,
    val trovatoNullInDatabase: Boolean = false
)
