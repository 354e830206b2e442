package srl.m3s.faro.app.ui.rilevazione_umidita

/**
 * Data class che rappresenta il risultato della valutazione dell'umidità.
 *
 * @property statoEstintore Stato dell'estintore, inviato al server e mostrato come sintesi.
 * @property msgCentro Descrizione dettagliata della valutazione dell'umidità.
 * @property backgroundState Sfondo associato alla valutazione dell'umidità.
 * @property valoreRaccomandazione Raccomandazione (R, G, V) associata alla valutazione.
 */
data class UmiditaEvaluation(
    val statoEstintore: String,
    val msgCentro: String,
    val backgroundState: BackgroundState,
    val valoreRaccomandazione: String
) {
    val sintesi get() = statoEstintore
    val descrizione get() = msgCentro
    val background get() = backgroundState
}
