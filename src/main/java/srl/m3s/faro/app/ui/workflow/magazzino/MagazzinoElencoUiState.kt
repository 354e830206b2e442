/*
 * Holds a loading flag and presidiSede, which stays null until a fetch succeeds.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel

data class MagazzinoElencoUiState(
    val isLoading: Boolean = false,
    val presidiSede: PresidiSedeDomainModel? = null
)
