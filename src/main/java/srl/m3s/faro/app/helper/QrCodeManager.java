/*
 * Takes the first two characters of a scanned QR code string, logging and returning null when the
 * input is null or too short.
 */
package srl.m3s.faro.app.helper;

import android.util.Log;

import androidx.annotation.Nullable;

public class QrCodeManager {

    private static final String TAG = "QrCodeManager";

    public static String extractSigla(@Nullable String qr_code) {
        if (qr_code == null) {
            Log.d(TAG, "extractSigla: qr code is null");
            return null;
        }

        if (qr_code.length() < 2) {
            Log.d(TAG, "extractSigla: qr code is shorter than 2 characters");
            return null;
        }

        // For example, "AB123" yields "AB", and "AB" yields "AB" itself.
        return qr_code.substring(0, 2);
    }

}
