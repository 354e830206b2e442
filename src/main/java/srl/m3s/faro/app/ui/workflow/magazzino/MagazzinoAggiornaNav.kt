package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * Navigation targets for the warehouse update flow. Because the interface is sealed, an exhaustive
 * `when` over it must handle every case, and adding a new subtype forces each such `when` to be
 * updated.
 */
sealed interface MagazzinoAggiornaNav {

    /**
     * Triggered when the submission is complete.
     *
     * @param message A confirmation message to display.
     */
    data class SubmissionComplete(val message: String) : MagazzinoAggiornaNav

    /**
     * Humidity check for the presidio with the given QR code.
     *
     * @param codiceQR The presidio QR code.
     * @param message The message to show to the user.
     */
    data class HumidityCheck(val codiceQR: String, val message: String) :
        MagazzinoAggiornaNav

    /**
     * Signals the UI to restart the QR code scan.
     */
    data object RestartQrScan : MagazzinoAggiornaNav

    /**
     * Navigates to the screen showing the presidio data.
     *
     * @param tipoPresidio The specific type of the presidio.
     * @param codiceQR The presidio QR code.
     * @param notePrecedenti The previous notes.
     */
    data class NavigateToShowDatiPresidio(
        val tipoPresidio: TipoPresidio,
        val codiceQR: String,
        val notePrecedenti: String,
    ) : MagazzinoAggiornaNav

    /**
     * Navigates to the IRAI main screen.
     *
     * @param codiceQR The presidio QR code.
     */
    data class NavigateToIraiMain(
        val codiceQR: String,
    ) : MagazzinoAggiornaNav
}
