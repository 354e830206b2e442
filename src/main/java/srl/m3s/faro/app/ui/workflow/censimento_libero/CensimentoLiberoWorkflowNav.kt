/*
 * Each case is a navigation event of the censimento libero workflow. Because the interface is
 * sealed, a when over it can be exhaustive. Data objects carry no payload, while data classes
 * carry the values the destination needs.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface CensimentoLiberoWorkflowNav {

    data object RestartQrScan: CensimentoLiberoWorkflowNav

    data object ShowPresidioTypeChooser: CensimentoLiberoWorkflowNav

    data class NavigateToShowDatiPresidio(
        val tipoPresidio: TipoPresidio,
        val codiceQR: String,
        val classeRischio: String,
    ): CensimentoLiberoWorkflowNav

    /**
     * The client and the sede may be null, so the receiver must cope with either being absent.
     */
    data class HumidityCheck(
        val presidioData: PresidioDomainModel,
        val clientData: ClienteDomainModel?,
        val sede: SedeDomainModel?,
        val message: String
    ) : CensimentoLiberoWorkflowNav

    data object NavigateToPresidiCensitiList : CensimentoLiberoWorkflowNav

    data object NavigateBackToCensitiList: CensimentoLiberoWorkflowNav

    data class PresidioCensito(val presidioData: PresidioDomainModel) : CensimentoLiberoWorkflowNav

}
