/*
 * Immutable screen state holding a loading flag and two optional models, where null means that
 * model has not been set.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

data class CensimentoPresidiDaCensireUiState(
    val isLoading: Boolean = false,
    val presidiSedeDaCensireDomainModel: PresidiSedeDaCensireDomainModel? = null,
    val datiPresidioDaCensire: PresidioDomainModel? = null
)
