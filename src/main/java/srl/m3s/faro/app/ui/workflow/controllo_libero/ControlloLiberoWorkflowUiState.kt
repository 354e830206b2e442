/*
 * Immutable screen state whose defaults are: not loading, no activity type, isLibero true,
 * idAttivita -1 and an empty idSede.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero

import srl.m3s.faro.app.domain.model.TipoAttivita

data class ControlloLiberoWorkflowUiState(
    val isLoading: Boolean = false,
    val tipoAttivita: TipoAttivita? = null,
    val isLibero: Boolean = true,
    val idAttivita: Int = -1,
    val idSede: String = ""
)
