// Stand-in for the Datalogic decode SDK (com.datalogic.decode.BarcodeManager), which is not served
// here. It plays the device's scanner: the settings stored on it are kept for the process, and a run
// or a test presses the trigger with BarcodeManager.triggerRead(code), which delivers the code to the
// listeners registered on every live manager (start, read, stop), on the main thread.
// setScannerAttached(false) plays a device without a scanner: new BarcodeManager() then throws.
package com.datalogic.decode;

import android.os.Handler;
import android.os.Looper;

import com.datalogic.device.ErrorManager;
import com.datalogic.device.configuration.PropertyEditor;
import com.datalogic.device.configuration.PropertyGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarcodeManager implements PropertyGetter, PropertyEditor {

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    private static volatile boolean scannerAttached = true;

    /** Settings stored on the scanner; they outlive the managers, as on the device. */
    private static final Map<String, Boolean> deviceSettings = new HashMap<>();

    /** Managers with at least one listener: the ones a trigger press reaches. */
    private static final List<BarcodeManager> liveManagers = new CopyOnWriteArrayList<>();

    private final List<ReadListener> readListeners = new CopyOnWriteArrayList<>();
    private final List<StartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<StopListener> stopListeners = new CopyOnWriteArrayList<>();
    private final List<TimeoutListener> timeoutListeners = new CopyOnWriteArrayList<>();

    /** The end of a scan started from software (startDecode), while it still waits for a code. */
    private Runnable pendingTimeout;

    public BarcodeManager() throws DecodeException {
        if (!scannerAttached) {
            throw new DecodeException("No barcode scanner on this device");
        }
    }

    /** Plays a device with (true, the default) or without a scanner. */
    public static void setScannerAttached(boolean attached) {
        scannerAttached = attached;
    }

    /**
     * Presses the trigger and reads {@code code}; a null code reads nothing and ends in a timeout.
     * Returns the number of read listeners the press reaches.
     */
    public static int triggerRead(final String code) {
        final List<BarcodeManager> targets = new ArrayList<>(liveManagers);
        int reached = 0;
        for (BarcodeManager manager : targets) {
            reached += manager.readListeners.size();
        }
        Runnable press = new Runnable() {
            @Override
            public void run() {
                for (BarcodeManager manager : targets) {
                    manager.deliver(code);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            press.run();
        } else {
            new Handler(Looper.getMainLooper()).post(press);
        }
        return reached;
    }

    private void deliver(String code) {
        cancelPendingTimeout();
        for (StartListener listener : startListeners) listener.onScanStarted();
        if (code != null) {
            DecodeResult result = new DecodeResult(code);
            for (ReadListener listener : readListeners) listener.onRead(result);
        } else {
            for (TimeoutListener listener : timeoutListeners) listener.onScanTimeout();
        }
        for (StopListener listener : stopListeners) listener.onScanStopped();
    }

    public int addReadListener(ReadListener listener) throws DecodeException {
        return add(readListeners, listener);
    }

    public int addStartListener(StartListener listener) throws DecodeException {
        return add(startListeners, listener);
    }

    public int addStopListener(StopListener listener) throws DecodeException {
        return add(stopListeners, listener);
    }

    public int addTimeoutListener(TimeoutListener listener) throws DecodeException {
        return add(timeoutListeners, listener);
    }

    public int removeReadListener(ReadListener listener) throws DecodeException {
        return remove(readListeners, listener);
    }

    public int removeStartListener(StartListener listener) throws DecodeException {
        return remove(startListeners, listener);
    }

    public int removeStopListener(StopListener listener) throws DecodeException {
        return remove(stopListeners, listener);
    }

    public int removeTimeoutListener(TimeoutListener listener) throws DecodeException {
        return remove(timeoutListeners, listener);
    }

    /** Ends a scan started from software; between trigger presses nothing else is being decoded. */
    public int stopDecode() {
        cancelPendingTimeout();
        return SUCCESS;
    }

    /**
     * Starts a scan from software, as the trigger does. A code read within {@code timeout} ms
     * (triggerRead) ends it as a trigger press does; else it ends in a timeout.
     */
    public int startDecode(int timeout) {
        cancelPendingTimeout();
        for (StartListener listener : startListeners) listener.onScanStarted();
        pendingTimeout = new Runnable() {
            @Override
            public void run() {
                pendingTimeout = null;
                for (TimeoutListener listener : timeoutListeners) listener.onScanTimeout();
                for (StopListener listener : stopListeners) listener.onScanStopped();
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(pendingTimeout, timeout);
        return SUCCESS;
    }

    private void cancelPendingTimeout() {
        if (pendingTimeout != null) {
            new Handler(Looper.getMainLooper()).removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }

    private <T> int add(List<T> listeners, T listener) throws DecodeException {
        if (listener == null) return fail("Listener is null");
        if (!listeners.contains(listener)) listeners.add(listener);
        if (!liveManagers.contains(this)) liveManagers.add(this);
        return SUCCESS;
    }

    private <T> int remove(List<T> listeners, T listener) throws DecodeException {
        if (!listeners.remove(listener)) return fail("Listener was not registered");
        if (readListeners.isEmpty() && startListeners.isEmpty()
                && stopListeners.isEmpty() && timeoutListeners.isEmpty()) {
            liveManagers.remove(this);
        }
        return SUCCESS;
    }

    private int fail(String message) throws DecodeException {
        if (ErrorManager.areExceptionsEnabled()) throw new DecodeException(message);
        return ERROR;
    }

    @Override
    public Boolean getBooleanProperty(String name) {
        synchronized (deviceSettings) {
            return deviceSettings.get(name);
        }
    }

    @Override
    public void setBooleanProperty(String name, boolean value) {
        synchronized (deviceSettings) {
            deviceSettings.put(name, value);
        }
    }
}
