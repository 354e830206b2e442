package srl.m3s.faro.app.ui.rilevazione_umidita

data class RilevazioneMisuraUiState(
    val codiceQr: String = "",
    val tipoMisura: String = "",
    val numeroLetture: Int = 0,
    val devCount: Int = -1,
    val isDeviceConnected: Boolean = false,
    val uartConfigured: Boolean = false,
    val iEnableReadFlag: Int = 0,
    val bReadThreadGoing: Boolean = false,
    val rilevazioneButtonText: String = "",
    val showProgressBarUART: Boolean = false,
    val isSubmitting: Boolean = false,
    val evaluation: UmiditaEvaluation? = null
)
