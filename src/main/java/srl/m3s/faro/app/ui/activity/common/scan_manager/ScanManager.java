/*
 * Wraps the Datalogic BarcodeManager so that a single IScanResultReceiver gets decoded barcodes
 * and scan timeouts. initScan creates the manager, turns off keyboard wedge output, saves and then
 * hides the display notification, and registers this object as read, start, stop and timeout
 * listener. manualScan starts a decode, and onPause stops decoding, unregisters, restores the
 * saved notification setting and drops the manager. The order matters: manualScan and onPause work
 * on the manager made by initScan, and after onPause another initScan is needed before scanning
 * again.
 */
package srl.m3s.faro.app.ui.activity.common.scan_manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.datalogic.decode.BarcodeManager;
import com.datalogic.decode.DecodeException;
import com.datalogic.decode.DecodeResult;
import com.datalogic.decode.ReadListener;
import com.datalogic.decode.StartListener;
import com.datalogic.decode.StopListener;
import com.datalogic.decode.TimeoutListener;
import com.datalogic.decode.configuration.DisplayNotification;
import com.datalogic.decode.configuration.ScannerProperties;
import com.datalogic.device.ErrorManager;

public class ScanManager implements ReadListener, StartListener,
        TimeoutListener, StopListener {

    static final String TAG = "ScanManager";
    private final Context context;
    private final IScanResultReceiver scanResultReceiver;
    private BarcodeManager mBarcodeManager;
    private Toast mToast;

    /**
     * Display notification state read in initScan before it is disabled, written back in onPause;
     * keeps its default false if reading it failed.
     */
    private boolean previousNotification;

    public ScanManager(IScanResultReceiver srr) {
        this.context = srr.getContext();
        this.scanResultReceiver = srr;
        // Abilita il lancio di eccezioni da parte dell'SDK Datalogic
        ErrorManager.enableExceptions(true);
    }

    /**
     * Returns false only when creating the manager or storing its properties throws; a non-zero
     * store result is just logged, and failures in the notification or listener steps still return
     * true.
     */
    public boolean initScan() {
        /* Initialize the barcode manager */
        try {
            // Instantiate the BarcodeManager
            mBarcodeManager = new BarcodeManager();
            // Recupera le proprietà dello scanner
            ScannerProperties properties = ScannerProperties.edit(mBarcodeManager);
            // Disabilita il keyboard wedge
            properties.keyboardWedge.enable.set(false);

            int result2 = properties.store(mBarcodeManager, true /* immediate */);
            if (result2 != 0) {
                Log.e(TAG, "Error while configuring BarcodeManager");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while creating BarcodeManager");
            showMessage("ERROR! Check logcat");
            return false;
        }

        // Runs in its own try so that failing to hide the notification does not stop listener
        // registration.
        try {
            // Disabilita la notifica a display della Datalogic. Prima di disabilitarla
            // ne salva lo stato in modo da ripristinarlo al termine delle operazioni di lettura.
            DisplayNotification dispNot = new DisplayNotification(mBarcodeManager);
            previousNotification = dispNot.enable.get();
            dispNot.enable.set(false);
            dispNot.store(mBarcodeManager, false);
        } catch (Exception e) {
            Log.e(TAG, "Cannot disable Display Notification", e);
        }

        // Registra questo oggetto come listener
        // sui risultati della scansione
        registerListeners();

        // Restituisce true se l'inizializzazione è avvenuta
        // con successo, false altrimenti
        return true;
    }

    private void registerListeners() {
        try {
            mBarcodeManager.addReadListener(this);
            mBarcodeManager.addStartListener(this);
            mBarcodeManager.addStopListener(this);
            mBarcodeManager.addTimeoutListener(this);
        } catch (Exception e) {
            showMessage("ERROR! Check logcat");
        }
    }

    private void releaseListeners() {
        try {
            mBarcodeManager.removeReadListener(this);
            mBarcodeManager.removeStartListener(this);
            mBarcodeManager.removeStopListener(this);
            mBarcodeManager.removeTimeoutListener(this);
        } catch (DecodeException de) {
            showMessage("ERROR! Check logcat");
        }
    }

    /**
     * Also the teardown step: stopDecode comes before removing listeners, and nulling the manager
     * makes a second call a no-op.
     */
    public void onPause() {
        try {
            if (mBarcodeManager != null) {
                // Interrompe la lettura, rimuove i listener e
                // ripristina lo stato della notifica a display
                mBarcodeManager.stopDecode();
                releaseListeners();

                DisplayNotification dispNot = new DisplayNotification(mBarcodeManager);
                if (dispNot.enable != null) dispNot.enable.set(previousNotification);
                dispNot.store(mBarcodeManager, false);

                mBarcodeManager = null;
            }

        } catch (Exception e) {
            Log.e(TAG, "Cannot detach from Scanner correctly", e);
            showMessage("ERROR! Check logcat");
        }
    }

    // Metodi di interfacia dell'ReadListener
    @Override
    public void onRead(DecodeResult decodeResult) {
        // Exceptions thrown by the receiver are caught here and shown as a short toast, so they do
        // not escape into the scanner callback.
        if (scanResultReceiver != null) {
            try {
                this.scanResultReceiver.onScanRead(decodeResult);
            } catch (Exception e) {
                Toast.makeText(context, "Eccezione nella gestione lettura scanner.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScanTimeout() {
        if (scanResultReceiver != null) {
            try {
                scanResultReceiver.onScanTimeout();
            } catch (Exception e) {
                Toast.makeText(context, "Eccezione nella gestione lettura scanner.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanStopped() {

    }

    void showMessage(String message) {
    }

    /**
     * Encode an array of bytes in Hex
     */
    String encodeHex(byte[] array) {
        //--- check the incoming object
        if (array == null) return "";

        // Writes each byte as a space and two lowercase hex digits inside brackets; an empty array
        // gives "[]" and a null one gives "".
        StringBuffer buffer = new StringBuffer();

        buffer.append('[');
        for (int i = 0; i < array.length; i++) {
            buffer.append(' ');
            // The mask turns the signed byte into 0 to 255, so -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(array[i] & 0x00ff);
            // Pads single-digit values, so byte 10 gives "a" and then "0a"; {10, -1} yields "[ 0a
            // ff]".
            if (hex.length() == 1)
                buffer.append('0');
            buffer.append(hex);
        }
        buffer.append(']');
        return buffer.toString();
    }

    /**
     * Needs a successful initScan with no onPause since; otherwise the manager is null and the
     * call throws.
     */
    public void manualScan(int timeout) {
        mBarcodeManager.startDecode(timeout);
    }
}
