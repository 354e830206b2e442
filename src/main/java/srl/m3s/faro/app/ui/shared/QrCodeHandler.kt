/*
 * Lets each kind of activity decide what happens after a QR scan and what extra label, info
 * message or destination the scan screen gets. The interface's defaults accept every scanned text
 * and return null for all three values. PassThroughHandler keeps those defaults, and the nested
 * handlers change only what they override. create picks one handler from the TipoAttivita. Being
 * Serializable, a handler fits the Serializable qr_handler argument of ReadQRCodeFragmentArgs.
 */
package srl.m3s.faro.app.ui.shared

import java.io.Serializable

import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.model.TipoAttivita

interface QrCodeHandler : Serializable {

    /**
     * The default never calls onQrCodeInvalid: it passes the unchanged text straight to
     * onQrCodeValid.
     */
    fun onQrCodeScanned(qrCodeText: String, callback: QrScanCallback) {
        callback.onQrCodeValid(qrCodeText)
    }

    val extraActionLabel: String?
        get() = null

    val infoMessage: String?
        get() = null

    val fineDestinationId: Int?
        get() = null

    /**
     * Open so that every concrete handler below can extend it and inherit both Serializable and
     * the defaults.
     */
    open class PassThroughHandler : QrCodeHandler, Serializable

    /**
     * The only handler with a non-null infoMessage; fineDestinationId stays null unless one is
     * passed.
     */
    class InfoHandler(
        override val infoMessage: String,
        override val fineDestinationId: Int? = null
    ) : PassThroughHandler()

    class CensimentoLiberoHandler : PassThroughHandler()

    class IspezioneHandler : PassThroughHandler() {
        override val extraActionLabel: String
            get() = "Codici QR salvati"
    }

    class CensimentoHandler(val withLista: Boolean) : PassThroughHandler() {
        fun isWithListaPresidiDaCensire() = withLista
    }

    class CambioQRHandler : PassThroughHandler() {
        override val extraActionLabel: String
            get() = "Digita QR"
    }

    companion object {
        fun create(
            tipoAttivita: TipoAttivita,
            cambioType: SostituisciCambioPresidioType?,
            isACensimentoWithLista: Boolean
        ): QrCodeHandler {
            // For example, CENSIMENTO with isACensimentoWithLista true gives
            // CensimentoHandler(withLista = true); any type not listed gets a plain
            // PassThroughHandler.
            return when(tipoAttivita) {
                TipoAttivita.CENSIMENTO -> CensimentoHandler(isACensimentoWithLista)
                TipoAttivita.CENSIMENTO_LIBERO -> CensimentoLiberoHandler()
                TipoAttivita.ISPEZIONE -> IspezioneHandler()
                TipoAttivita.CAMBIO_QRCODE -> CambioQRHandler()
                else -> PassThroughHandler()
            }
        }
    }
}
