// STAND-IN: this is not the USB-serial vendor library. It replaces the D2XX device manager that
// RilevazioneMisuraActivity uses to find and open the USB humidity probe, which cannot be had
// here. It holds only the members the activity calls, plus attachDevice/detachDevice so that a run
// or a test can plug a probe in (the returned FT_Device hands back the bytes it is given).
// With no device attached, createDeviceInfoList counts 0 and openByIndex gives null ("no device").
package srl.m3s.faro.app.ui.rilevazione_umidita.j2xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class D2xxManager {

    /**
     * Thrown when the manager cannot be obtained.
     */
    public static class D2xxException extends Exception {
        public D2xxException(String message) {
            super(message);
        }
    }

    private static D2xxManager instance;

    /** The devices plugged in on the (simulated) USB bus, in attach order. */
    private static final List<FT_Device> attachedDevices = new ArrayList<>();

    /** The vendor/product id pairs accepted through setVIDPID; when empty every device counts. */
    private final List<int[]> acceptedIds = new ArrayList<>();

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("A context is needed to reach the USB host");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /**
     * Plugs a device with the given vendor/product id in and returns it, so that the caller can
     * queue the bytes it will send.
     */
    public static FT_Device attachDevice(int vendorId, int productId) {
        FT_Device device = new FT_Device(vendorId, productId);
        synchronized (D2xxManager.class) {
            attachedDevices.add(device);
        }
        return device;
    }

    /** Unplugs the device: it is closed and no longer listed. */
    public static void detachDevice(FT_Device device) {
        synchronized (D2xxManager.class) {
            attachedDevices.remove(device);
        }
        device.close();
    }

    /** Accepts devices with this vendor/product id; false for ids that cannot be USB ids. */
    public synchronized boolean setVIDPID(int vendorId, int productId) {
        if (vendorId <= 0 || vendorId > 0xffff || productId <= 0 || productId > 0xffff) {
            return false;
        }
        for (int[] ids : acceptedIds) {
            if (ids[0] == vendorId && ids[1] == productId) {
                return true;
            }
        }
        acceptedIds.add(new int[]{vendorId, productId});
        return true;
    }

    /** Counts the attached devices this manager accepts. */
    public synchronized int createDeviceInfoList(Context context) {
        return acceptedDevices().size();
    }

    /** Opens the index-th accepted device; null when there is no such device. */
    public synchronized FT_Device openByIndex(Context context, int index) {
        List<FT_Device> devices = acceptedDevices();
        if (index < 0 || index >= devices.size()) {
            return null;
        }
        FT_Device device = devices.get(index);
        device.open();
        return device;
    }

    private List<FT_Device> acceptedDevices() {
        List<FT_Device> result = new ArrayList<>();
        synchronized (D2xxManager.class) {
            for (FT_Device device : attachedDevices) {
                if (isAccepted(device)) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    private boolean isAccepted(FT_Device device) {
        if (acceptedIds.isEmpty()) {
            return true;
        }
        for (int[] ids : acceptedIds) {
            if (ids[0] == device.getVendorId() && ids[1] == device.getProductId()) {
                return true;
            }
        }
        return false;
    }
}
