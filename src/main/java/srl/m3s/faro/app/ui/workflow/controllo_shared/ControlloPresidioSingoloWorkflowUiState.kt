/*
 * Immutable state for the workflow screen, changed by copying with new values. Every field has a
 * default, so an empty state needs no arguments.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class ControlloPresidioSingoloWorkflowUiState(
    val isLoading: Boolean = false,
    val tipoAttivita: TipoAttivita? = null,
    val isLibero: Boolean = false,
    val tipoPresidio: TipoPresidio? = null,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val qrCode: String = "",
    val checklistData: Map<Int, String>? = null,
    val note: String? = null,
    val submitResult: SubmitResultDomainModel? = null,
)
