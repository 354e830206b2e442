/*
 * Connects a Datalogic barcode reader to one receiver. initScan creates the BarcodeManager, turns
 * off keyboard wedge output and the display notification, and then registers this object as the
 * read, start, stop and timeout listener. Each decoded result arrives in onRead and goes to the
 * IScanResultReceiver given at construction. onPause reverses the setup: it restores the saved
 * notification setting and drops the manager, so initScan must run again before reads arrive.
 */
package srl.m3s.faro.app.ui.shared.scan_manager

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.datalogic.decode.BarcodeManager
import com.datalogic.decode.DecodeException
import com.datalogic.decode.DecodeResult
import com.datalogic.decode.ReadListener
import com.datalogic.decode.StartListener
import com.datalogic.decode.StopListener
import com.datalogic.decode.TimeoutListener
import com.datalogic.decode.configuration.DisplayNotification
import com.datalogic.decode.configuration.ScannerProperties
import com.datalogic.device.ErrorManager
import com.datalogic.device.configuration.PropertyEditor
import com.datalogic.device.configuration.PropertyGetter

class ScanManager(
    context: Context,
    private val scanResultReceiver: IScanResultReceiver
) : ReadListener, StartListener,
    TimeoutListener, StopListener {

    private var barcodeManager: BarcodeManager? = null
    private var previousNotification: Boolean = false

    /**
     * Keeps the application context instead of the one passed in, so the object does not hold a
     * reference to an Activity.
     */
    private val context = context.applicationContext

    companion object {
        private val TAG = ScanManager::class.simpleName
    }

    init {
        // Runs at construction, before any initScan call, so that SDK errors are raised as
        // exceptions that the try blocks below catch.
        ErrorManager.enableExceptions(true)
    }

    fun initScan(): Boolean {
        try {
            barcodeManager = BarcodeManager()
            val scannerProperties = ScannerProperties.edit(barcodeManager as PropertyGetter?)
            scannerProperties.keyboardWedge.enable.set(false)
            // A non-zero result from store is only logged; setup goes on and initScan can still
            // return true.
            if (scannerProperties.store(barcodeManager as PropertyEditor, true) != 0) {
                Log.e(TAG, "Error while configuring BarcodeManager")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while creating BarcodeManager: $e")
            // Returning here skips the notification setup and listener registration, so no reads
            // are delivered.
            return false
        }

        try {
            val notification = DisplayNotification(barcodeManager as PropertyGetter?)
            // Saves the current setting so that onPause can put it back.
            previousNotification = notification.enable.get()
            notification.enable.set(false)
            notification.store(barcodeManager as PropertyEditor, false)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot disable Display Notification", e)
        }

        registerListeners()

        return true
    }

    private fun registerListeners() {
        try {
            barcodeManager?.addReadListener(this)
            barcodeManager?.addStartListener(this)
            barcodeManager?.addStopListener(this)
            barcodeManager?.addTimeoutListener(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseListeners() {
        try {
            barcodeManager?.removeReadListener(this)
            barcodeManager?.removeStartListener(this)
            barcodeManager?.removeStopListener(this)
            barcodeManager?.removeTimeoutListener(this)
        } catch (e: DecodeException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if no manager was created or onPause already ran. An exception from stopDecode
     * or from the notification restore is logged and skips the later steps, so barcodeManager
     * stays set.
     */
    fun onPause() {
        try {
            barcodeManager?.let { manager ->
                manager.stopDecode()

                releaseListeners()

                val notification = DisplayNotification(barcodeManager as PropertyGetter?)
                notification.enable.set(previousNotification)
                notification.store(barcodeManager as PropertyEditor, false)

                barcodeManager = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Cannot detach from Scanner correctly", e)
        }
    }

    override fun onRead(result: DecodeResult) {
        try {
            // Exceptions thrown by the receiver are caught here so they do not reach the scanner
            // callback; the user sees a short Toast instead.
            scanResultReceiver.onScanRead(result)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Toast.makeText(context, "Eccezione nella gestione lettura scanner.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onScanStarted() {}

    override fun onScanStopped() {}

    override fun onScanTimeout() {
    }
}
