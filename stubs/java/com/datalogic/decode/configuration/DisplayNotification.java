// Stand-in for the Datalogic decode SDK (com.datalogic.decode.configuration), which is not served
// here: the scanner's on-screen notification of each read.
package com.datalogic.decode.configuration;

import com.datalogic.device.configuration.BooleanProperty;
import com.datalogic.device.configuration.PropertyEditor;
import com.datalogic.device.configuration.PropertyGetter;

public class DisplayNotification {

    public final BooleanProperty enable;

    public DisplayNotification(PropertyGetter getter) {
        enable = new BooleanProperty("displayNotification.enable", getter, true);
    }

    /** Writes the setting to the scanner; returns 0 on success. */
    public int store(PropertyEditor editor, boolean save) {
        return enable.store(editor);
    }
}
