package srl.m3s.faro.app.ui.workflow

import androidx.annotation.IdRes

/**
 * Specifica derivata da [WorkflowConfig].
 *
 * @param headerText etichetta da impostare sull'header del workflow.
 * @param navStartDestId id della destinazione di partenza della navigazione.
 * @param needsLoadingObservation true se lo stato di loading del workflow va osservato.
 * @param resultCode codice di risultato alla chiusura del workflow; null se assente.
 */
data class WorkflowSpec(
    val headerText: String,
    @param:IdRes @field:IdRes val navStartDestId: Int,
    val needsLoadingObservation: Boolean = true,
    val resultCode: Int? = null,
)
