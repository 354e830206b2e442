// STAND-IN: this is not the USB-serial vendor library. It replaces the D2XX device handle that
// RilevazioneMisuraActivity configures and reads (the USB humidity probe), which cannot be had
// here. It holds only the members the activity calls, plus queueBytes/queueLine with which a run
// or a test hands it the bytes the probe sends (e.g. queueLine("Humidity 41.5")).
// Bytes handed over are received only while the device is open and its input task runs
// (restartInTask starts it, stopInTask stops it; it is stopped when the device is opened);
// meanwhile they wait, in order. getQueueStatus/read give back the received bytes.
package srl.m3s.faro.app.ui.rilevazione_umidita.j2xx;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class FT_Device {

    private final int vendorId;
    private final int productId;

    private boolean open;
    private boolean inTaskRunning;

    /** Bytes sent by the probe and not yet received (the input task was not running). */
    private final ArrayDeque<Byte> waiting = new ArrayDeque<>();
    /** Bytes received and not yet read. */
    private final ArrayDeque<Byte> received = new ArrayDeque<>();

    private int baudRate;
    private byte dataBits;
    private byte stopBits;
    private byte parity;
    private short flowControl;
    private byte bitMask;
    private byte bitMode;

    FT_Device(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    int getVendorId() {
        return vendorId;
    }

    int getProductId() {
        return productId;
    }

    synchronized void open() {
        if (!open) {
            open = true;
            inTaskRunning = false;
        }
    }

    // ------------------------------------------------------------------ for runs and tests

    /** The probe sends these bytes. */
    public synchronized void queueBytes(byte[] bytes) {
        for (byte b : bytes) {
            waiting.add(b);
        }
        receiveWaiting();
    }

    /** The probe sends one line of text, ended by CR LF. */
    public void queueLine(String line) {
        queueBytes((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    // ------------------------------------------------------------------ called by the app

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
        inTaskRunning = false;
    }

    public synchronized boolean setBitMode(byte mask, byte mode) {
        if (!open) return false;
        bitMask = mask;
        bitMode = mode;
        return true;
    }

    public synchronized boolean setBaudRate(int baudRate) {
        if (!open || baudRate <= 0) return false;
        this.baudRate = baudRate;
        return true;
    }

    public synchronized boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        if (!open) return false;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        return true;
    }

    public synchronized boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        if (!open) return false;
        this.flowControl = flowControl;
        return true;
    }

    /** Number of received bytes ready to be read; 0 when the device is closed. */
    public synchronized int getQueueStatus() {
        if (!open) return 0;
        return received.size();
    }

    /** Moves up to length received bytes into data; returns how many were moved. */
    public synchronized int read(byte[] data, int length) {
        if (!open) return -1;
        int n = Math.min(Math.min(length, data.length), received.size());
        for (int i = 0; i < n; i++) {
            data[i] = received.poll();
        }
        return n;
    }

    /** Drops the bytes received and not yet read. */
    public synchronized boolean purge(byte flags) {
        if (!open) return false;
        received.clear();
        return true;
    }

    public synchronized boolean stopInTask() {
        if (!open) return false;
        inTaskRunning = false;
        return true;
    }

    public synchronized boolean restartInTask() {
        if (!open) return false;
        inTaskRunning = true;
        receiveWaiting();
        return true;
    }

    private void receiveWaiting() {
        if (open && inTaskRunning) {
            received.addAll(waiting);
            waiting.clear();
        }
    }
}
