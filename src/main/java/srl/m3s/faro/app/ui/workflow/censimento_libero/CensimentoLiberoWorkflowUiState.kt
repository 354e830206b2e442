/*
 * Immutable snapshot of the free-census workflow screen: every field has a default, so a fresh
 * instance has nothing loaded, selected, scanned or submitted yet.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class CensimentoLiberoWorkflowUiState(
    val isLoading: Boolean = false,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val qrCode: String = "",
    val tipoPresidio: TipoPresidio? = null,
    val cliente: ClienteDomainModel? = null,
    val sede: SedeDomainModel? = null,
    val presidiAttivitaDomainModel: PresidiAttivitaDomainModel? = null,
    val checklist: Map<Int, String>? = null,
    val note: String? = null,
    val trovatoNullInDatabase: Boolean = false,
    val submitResult: SubmitResultDomainModel? = null
)
