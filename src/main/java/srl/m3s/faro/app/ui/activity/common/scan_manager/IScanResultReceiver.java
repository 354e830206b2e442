/*
 * Callback contract a scanner wrapper uses to get a Context and pass on reads or timeouts.
 */
package srl.m3s.faro.app.ui.activity.common.scan_manager;

import android.content.Context;

import com.datalogic.decode.DecodeResult;

public interface IScanResultReceiver {
    Context getContext();
    void onScanRead(DecodeResult result);
    void onScanTimeout();
}
