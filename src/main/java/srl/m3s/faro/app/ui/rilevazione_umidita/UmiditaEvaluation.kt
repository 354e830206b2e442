package srl.m3s.faro.app.ui.rilevazione_umidita

/**
 * Data class che rappresenta il risultato della valutazione dell'umidità.
 *
 * @property sintesi Sintesi della valutazione dell'umidità.
 * @property descrizione Descrizione dettagliata della valutazione dell'umidità.
 * @property background Sfondo associato alla valutazione dell'umidità.
 * @property statoEstintore Stato dell'estintore.
 */
data class UmiditaEvaluation(
    val sintesi: String,
    val descrizione: String,
    val background: BackgroundState,
    val statoEstintore: String
)
