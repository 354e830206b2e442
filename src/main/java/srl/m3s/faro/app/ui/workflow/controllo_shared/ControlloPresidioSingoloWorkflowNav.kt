/*
 * Sealed set of outcomes the single-presidio check workflow can emit. Each case carries only the
 * values its handler needs. Because the interface is sealed, a when over it must cover every case.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface ControlloPresidioSingoloWorkflowNav {
    data class NavigateToIraiMain(val tipoAttivita: TipoAttivita, val codiceQR: String) : ControlloPresidioSingoloWorkflowNav
    data class NavigateToShowDatiPresidio(val tipoPresidio: TipoPresidio, val codiceQR: String, val notePrecedenti: String) : ControlloPresidioSingoloWorkflowNav
    /**
     * Its fields are identical to NavigateToShowDatiPresidio, so only the type marks the offline
     * path, and handlers must match the two cases separately.
     */
    data class NavigateToShowDatiPresidioOffline(val tipoPresidio: TipoPresidio, val codiceQR: String, val notePrecedenti: String) : ControlloPresidioSingoloWorkflowNav
    data class HumidityCheck(val presidioData: PresidioDomainModel, val message: String) : ControlloPresidioSingoloWorkflowNav
    /**
     * It carries no data, so one shared instance serves every use.
     */
    data object RestartQrScan : ControlloPresidioSingoloWorkflowNav
    data class SubmissionComplete(val message: String) : ControlloPresidioSingoloWorkflowNav
}
