/*
 * Single flag telling whether a submit is under way; it starts false.
 */
package srl.m3s.faro.app.ui.workflow.irai

data class IraiSubmitUiState(
    val isSubmitting: Boolean = false,
)
