/*
 * Callbacks through which a screen reports workflow events to the component that hosts the
 * workflow: presidio data received, a customer selected, a QR code scanned, or a pop back to
 * ListaPresidiDaCensire.
 */
package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

interface WorkflowHost {
    fun onPresidioInfoReceived(presidio: PresidioDomainModel)
    fun onPopToListaPresidiDaCensire()

    // Customer Related
    fun onCustomerSelected(customer: ClienteSedeDomainModel)

    // QR Code Scanned
    fun onQrCodeScanned(qrCode:String)
}
