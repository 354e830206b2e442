package srl.m3s.faro.app.ui.workflow

import srl.m3s.faro.app.domain.model.TipoAttivita

/**
 * Sealed so that toSpec can match every subclass without an else branch. Adding a subclass fails
 * compilation until it gets a branch there. Workflows without parameters are data objects.
 */
sealed class WorkflowConfig {

    /** Censimento da programmato. */
    data class CensimentoProgrammato(val massivo: Boolean) : WorkflowConfig()

    /** Controllo da programmato. */
    data class ControlloProgrammato(val tipo: TipoAttivita) : WorkflowConfig()

    /** Censimento libero. */
    data object CensimentoLibero : WorkflowConfig()

    /** Controllo libero. */
    data class ControlloLibero(val tipo: TipoAttivita) : WorkflowConfig()

    /** Controllo/Sorveglianza su singolo presidio. */
    data class ControlloPresidioSingolo(
        val tipo: TipoAttivita,
        val idAttivita: Int,
        val isLibero: Boolean
    ) : WorkflowConfig()

    /** Sostituzione apparato. */
    data object Sostituzione : WorkflowConfig()

    /** Cambio QR Code. */
    data object CambioQRCode : WorkflowConfig()

    /** Gestione magazzino. */
    data class Magazzino(val idSede: String, val nome: String) : WorkflowConfig()

    /** Ispezione. */
    data object Ispezione : WorkflowConfig()
}
