/*
 * Closed set of navigation events for the replacement workflow, each carrying only what its
 * destination needs. Because the interface is sealed, a `when` over it is exhaustive, so adding a
 * case makes every handler cover it.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface SostituzioneWorkflowNav {
    data class NavigateToShowDatiPresidio(
        val tipoPresidio: TipoPresidio,
        val qrCode: String,
        val note: String,
    ) : SostituzioneWorkflowNav

    /**
     * Data objects carry no payload, so one shared instance serves every emission and equality is
     * by type.
     */
    data object NavigateToReadQRScanNuovo : SostituzioneWorkflowNav

    data class HumidityCheck(
        val presidioData: PresidioDomainModel,
        val message: String,
    ) : SostituzioneWorkflowNav

    data class SubmissionComplete(val message: String) : SostituzioneWorkflowNav

    data object RestartQrScan : SostituzioneWorkflowNav
}
