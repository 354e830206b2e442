// Stand-in for the Datalogic decode SDK (com.datalogic.decode), which is not served here: listener
// registered on a BarcodeManager.
package com.datalogic.decode;

public interface StopListener {
    void onScanStopped();
}
