/*
 * Turns text sentences from a UART humidity probe into a batch of readings, averages the batch and
 * shows a colour-coded verdict, then posts the batch to the network repository. Each sentence is
 * parsed into a number and appended to the shared measurements list. Once the list reaches the
 * configured count, reception stops and the average is checked against the thresholds.
 * loadHumiditySettings must run before a batch completes; otherwise the count stays 0 and
 * evaluation logs an error instead of producing a verdict. resetEvaluationToNeutral empties the
 * list for the next batch, and submitRilevazioneUmidita sends whatever the list holds at that
 * moment.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import android.util.Log
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.HumiditySettings
import srl.m3s.faro.app.domain.model.MeasureDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class RilevazioneMisuraViewModel @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<RilevazioneMisuraUiState, RilevazioneMisuraEvent, Unit>(
    initialUiState = RilevazioneMisuraUiState()
) {
    companion object {
        private val TAG = RilevazioneMisuraViewModel::class.simpleName
    }

    /**
     * Stays null until loadHumiditySettings runs, and evaluateMediaUmidita needs it for the
     * thresholds.
     */
    private var humiditySettings: HumiditySettings? = null
    /**
     * Readings of the current batch. Only resetEvaluationToNeutral clears it, and the submission
     * passes this same list to the repository.
     */
    private val measurements = mutableListOf<MeasureDomainModel>()


    fun init(codiceQr: String?, tipoMisura: String?) {
        updateState {
            copy(
                codiceQr = codiceQr.orEmpty(),
                tipoMisura = tipoMisura.orEmpty()
            )
        }
    }

    // --- SETTINGS ---
    fun loadHumiditySettings() {
        humiditySettings = presidioRepository.getHumiditySettings()
        updateState {
            // Missing settings give 0. The list holds at least one item after an add, so the
            // completion check can never match and evaluation is never triggered.
            copy(numeroLetture = humiditySettings?.numLetturePerMedia ?: 0)
        }
    }

    // --- INTERFACE HANDLERS ---
    fun onDeviceListCreated(devCount: Int) {
        updateState { copy(availableDevicesCount = devCount) }
    }

    fun onDeviceConnected() {
        updateState { copy(isConnected = true) }
    }

    /**
     * Sets the device count to -1 and clears every connection and reception flag, so reading
     * restarts from the unconfigured state.
     */
    fun onDeviceDisconnected() {
        updateState {
            copy(
                availableDevicesCount = -1,
                isConnected = false,
                isUartConfigured = false,
                status = 0,
                isReceiving = false
            )
        }
    }

    fun onUartConfigured(success: Boolean) {
        updateState { copy(isUartConfigured = success) }
    }

    fun startReading() {
        updateState {
            copy(
                status = 1,
                isReceiving = true,
                caption = "Ricezione in corso..",
                showIndeterminateProgress = true
            )
        }
    }

    fun stopReading() {
        updateState {
            copy(
                status = 0,
                isReceiving = false,
                caption = "Ricezione terminata: premi per riavviare.",
                showIndeterminateProgress = false
            )
        }
    }

    fun onUartSentenceReceived(sentence: String ) {
        val humidityParserResult = parseHumidityFromSentence(sentence)
        processHumidity(humidityParserResult)
    }

    /**
     * Returns the first readable humidity value in the sentence, or null. Example: "Humidity
     * 42.5\rTemp 20" splits into "Humidity 42.5" and "Temp 20", and the first segment yields 42.5.
     * A label such as "Humidity:" also matches because only the prefix is checked.
     */
    private fun parseHumidityFromSentence(sentence: String): Double? {
        // i segmenti sono separati da \r
        val segments = sentence.split("\\r".toRegex())
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        for (segment in segments) {
            // Any segment that does not have exactly two whitespace-separated tokens is skipped,
            // for example "Humidity = 42".
            val tokens = segment.split("\\s+".toRegex())
            if (tokens.size != 2) continue
            if (tokens[0].lowercase().startsWith("humidity")) {
                val rawValue = tokens[1].trim()
                // valore non numerico: si passa al segmento successivo
                try {
                    return rawValue.toDouble()
                } catch (e: NumberFormatException) {
                }
            }
        }
        return null
    }

    private  fun processHumidity(
        humidity: Double?
    ) {
        // A snapshot is taken here, so numeroLetture and the QR code come from the state before
        // this reading updates it.
        val state = _uiState.value

        when {
            // dato valido: salva e aggiorna stato
            humidity != null && humidity >= 0.0 -> {
                // The id is always 0 here. The QR code and measure type are copied from the state
                // set by init.
                val measure = MeasureDomainModel(0, humidity, state.codiceQr, state.tipoMisura)
                measurements.add(measure)

                // With numeroLetture 3, only the third reading triggers evaluation. Any later
                // readings only change the caption until the list is cleared.
                if (measurements.size == state.numeroLetture) {
                    updateState {
                        copy(
                            caption = "Ignora e ripeti",
                            showIndeterminateProgress = false
                        )
                    }
                    // Status drops to 0 and reception ends before the average is evaluated, so
                    // both are already reset even if evaluation returns early.
                    onReadingStoppedForEvaluation()
                    evaluateMeasurements(measurements)
                } else {
                    // With two readings stored, the caption reads "Misura 2 ricevuta".
                    val label = String.format(Locale.US, "Misura %1s ricevuta", measurements.size)
                    updateState {
                        copy(caption = label)
                    }
                }
                return
            }

            // sonda non pronta: valore negativo
            humidity != null && humidity < 0.0 -> {
                updateState {
                    copy(
                        caption = "Sonda non pronta!\nPremi per ripetere"
                    )
                }
                return
            }

            // qualsiasi altro caso (null)
            else -> {
                updateState {
                    copy(
                        caption = "Errore lettura!\nPremi per ripetere"
                    )
                }
                return
            }
        }
    }

    private fun onReadingStoppedForEvaluation() {
        updateState {
            copy(
                status = 0,
                isReceiving = false
            )
        }
    }

    private fun evaluateMeasurements(humidityList: List<MeasureDomainModel>) {
        if (humidityList.isEmpty()) return
        // The average is computed over the whole list and then classified by evaluateMediaUmidita.
        evaluateMediaUmidita(ValutaUmidita.calcolaMedia(humidityList))
    }

    private fun evaluateMediaUmidita(averageHumidity: Double) {
        // Without settings the function logs and returns, so the state keeps status 0 from the
        // earlier stop but gets no evaluation.
        val settings = humiditySettings ?: run {
            Log.e(TAG, "HumiditySettings not loaded")
            return
        }

        val upper = settings.sogliaAlta
        val lower = settings.sogliaBassa
        // le soglie vengono troncate a intero per il confronto
        val umidita = ValutaUmidita.valutaUmiditaMedia(averageHumidity, upper.toInt(), lower.toInt())

        // The when is used as an expression without an else branch, so it has to cover every
        // Umidita value. Each level maps to a fixed extinguisher status, message, colour and
        // recommendation code.
        val evaluation = when (umidita) {
            ValutaUmidita.Umidita.ALTA -> UmiditaEvaluation(
                statoEstintore = "NO",
                msgCentro = "Necessario controllo",
                backgroundState  = BackgroundState.ROSSO,
                valoreRaccomandazione = "R"
            )
            ValutaUmidita.Umidita.MEDIA -> UmiditaEvaluation(
                statoEstintore = "--",
                msgCentro = "Possibile criticità",
                backgroundState  = BackgroundState.ARANCIONE,
                valoreRaccomandazione = "G"
            )
            ValutaUmidita.Umidita.BASSA -> UmiditaEvaluation(
                statoEstintore = "OK",
                msgCentro = "Umidità nella norma",
                backgroundState  = BackgroundState.VERDE,
                valoreRaccomandazione = "V"
            )
        }

        // Status is set to 0 again together with the verdict, so the verdict is shown with
        // reception stopped.
        updateState { copy(status = 0, evaluation = evaluation) }
    }

    /**
     * Starts a new batch: it empties the readings and shows a placeholder evaluation with an empty
     * recommendation code.
     */
    fun resetEvaluationToNeutral() {
        measurements.clear()
        updateState {
            copy(
                evaluation = UmiditaEvaluation(
                    statoEstintore = "---",
                    msgCentro = "Umidità non ancora rilevata",
                    backgroundState = BackgroundState.NEUTRO,
                    valoreRaccomandazione = ""
                )
            )
        }
    }

    /**
     * Returns the launched Job so callers can wait for it. The state is read after isLoading is
     * set, and an empty status string is sent when no evaluation exists.
     */
    fun submitRilevazioneUmidita(): Job = viewModelScope.launch {
        updateState { copy(isLoading = true) }

        val state = _uiState.value
        val statoEstintore = state.evaluation?.statoEstintore ?: ""

        try {
            val result = presidioNetworkRepository
                .postRilevazioneUmidita(
                    measurementsObj = measurements,
                    codiceQR = state.codiceQr,
                    tipoMisura = state.tipoMisura,
                    statoEstintore = statoEstintore
                )
            updateState { copy(isLoading = false) }
            emitEvent(RilevazioneMisuraEvent.SubmissionSuccess(result.message))
        } catch (error: DomainException) {
            updateState { copy(isLoading = false) }
            // A queued request counts as success and gets a message saying it will be sent later.
            // Any other DomainException is emitted as an error, with a fallback text when its
            // message is null.
            when (error) {
                is DomainException.RequestQueued -> {
                    emitEvent(
                        RilevazioneMisuraEvent.SubmissionSuccess(
                            "Rilevazione salvata, sarà inviata quando la connessione sarà disponibile"
                        )
                    )
                }

                else -> emitEvent(
                    RilevazioneMisuraEvent.SubmissionError(
                        error.message ?: "Invio richiesta fallito"
                    )
                )
            }
        }
    }

    /**
     * Reports whether the current batch holds any readings, even if evaluation has not happened
     * yet.
     */
    fun hasMeasurements() = measurements.isNotEmpty()
}
