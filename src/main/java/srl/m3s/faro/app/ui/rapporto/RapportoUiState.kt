/*
 * Holds the immutable state of the rapporto screen: loading flags, the loaded listino, the
 * quantity for each material, and the sede and attività ids.
 */
package srl.m3s.faro.app.ui.rapporto

import java.util.HashMap

import srl.m3s.faro.app.domain.model.ListinoDomainModel

data class RapportoUiState(
    val isLoading: Boolean = false,
    val isListinoAvailable: Boolean = false,
    val listinoDomainModel: ListinoDomainModel.ListinoDataDomainModel? = null,
    val selectedMaterialQuantities: HashMap<String, Int> = HashMap(),
    val idSede: String? = null,
    val idAttivita: String? = null,
)
