/*
 * Outcomes the presidi sede control screen can report, from a close confirmation to incomplete or
 * pending work. PartiallyIncomplete carries the worked and total counts, and Error carries a
 * message.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

sealed interface ControlloPresidiSedeEvent {
    data object ChiudiAttivitaConfirm : ControlloPresidiSedeEvent
    data object NoOperationsPerformed : ControlloPresidiSedeEvent
    data object PendingOfflineOperations : ControlloPresidiSedeEvent
    data object TotallyIncomplete : ControlloPresidiSedeEvent
    data class Error(val message: String) : ControlloPresidiSedeEvent
    data class PartiallyIncomplete(val worked: Int, val total: Int) : ControlloPresidiSedeEvent
}
