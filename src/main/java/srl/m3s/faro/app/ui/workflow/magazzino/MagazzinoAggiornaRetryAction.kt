package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * Retry action of the retry dialog shown for [MagazzinoAggiornaEvent.Retry]:
 * resubmits through the fragment's aggiorna view model.
 */
internal class MagazzinoAggiornaRetryAction(
    private val fragment: MagazzinoWorkflowFragment
): ()->Unit {
    /**
     * Reads aggiornaViewModel when the retry runs, not when the dialog is created.
     */
    override fun invoke() {
        fragment.aggiornaViewModel.retrySubmission()
    }
}
