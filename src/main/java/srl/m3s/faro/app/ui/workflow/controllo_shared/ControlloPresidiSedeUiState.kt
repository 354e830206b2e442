/*
 * Screen state whose defaults are not loading, idAttivita -1 and presidiSede null.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel

data class ControlloPresidiSedeUiState(
  val isLoading: Boolean = false,
  val idAttivita: Int = -1,
  val presidiSede: PresidiSedeDomainModel? = null,
)
