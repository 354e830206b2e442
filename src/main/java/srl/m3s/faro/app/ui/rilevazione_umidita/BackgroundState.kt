/*
 * Defines four fixed background states; their ordinal order follows declaration, NEUTRO first.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

enum class BackgroundState {
    NEUTRO, ROSSO, ARANCIONE, VERDE
}
