/*
 * Immutable UI state whose defaults describe an idle, empty screen; a null checklist, note or
 * submitResult leaves that value absent, and each update is made by copying.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class MagazzinoAggiornaUiState(
    val isLoading: Boolean = false,
    val tipoPresidio: TipoPresidio? = null,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val qrCode: String = "",
    val checklist: Map<Int, String>? = null,
    val note: String? = null,
    val submitResult: SubmitResultDomainModel? = null
)
