/*
 * Holds one immutable snapshot of measurement screen state; every field is a val, so an update
 * needs copy().
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

/**
 * Defaults start at -1 for availableDevicesCount, keeping "not yet counted" distinct from zero,
 * and evaluation stays null until set.
 */
data class RilevazioneMisuraUiState(
    val codiceQr: String = "",
    val tipoMisura: String = "",
    val numeroLetture: Int = 0,
    val availableDevicesCount: Int = -1,
    val isConnected: Boolean = false,
    val isUartConfigured: Boolean = false,
    val status: Int = 0,
    val isReceiving: Boolean = false,
    val caption: String = "",
    val showIndeterminateProgress: Boolean = false,
    val isLoading: Boolean = false,
    val evaluation: UmiditaEvaluation? = null
)
