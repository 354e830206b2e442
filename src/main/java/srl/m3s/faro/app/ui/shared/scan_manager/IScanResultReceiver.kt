/*
 * Callback through which ScanManager passes on each barcode result it decodes.
 */
package srl.m3s.faro.app.ui.shared.scan_manager

import com.datalogic.decode.DecodeResult

interface IScanResultReceiver {
    fun onScanRead(result: DecodeResult)
}
