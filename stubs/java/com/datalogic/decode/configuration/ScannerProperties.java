// Stand-in for the Datalogic decode SDK (com.datalogic.decode.configuration), which is not served
// here: the scanner's settings, read with edit() and written back with store().
package com.datalogic.decode.configuration;

import com.datalogic.device.configuration.BooleanProperty;
import com.datalogic.device.configuration.PropertyEditor;
import com.datalogic.device.configuration.PropertyGetter;

public class ScannerProperties {

    public final KeyboardWedge keyboardWedge;

    private ScannerProperties(PropertyGetter getter) {
        keyboardWedge = new KeyboardWedge(getter);
    }

    public static ScannerProperties edit(PropertyGetter getter) {
        return new ScannerProperties(getter);
    }

    /**
     * Writes every setting to the scanner. The values stay for the process whatever {@code save}
     * says. Returns 0 on success.
     */
    public int store(PropertyEditor editor, boolean save) {
        return keyboardWedge.enable.store(editor);
    }

    /** Keyboard wedge: when enabled the scanner types its reads as keystrokes. */
    public static class KeyboardWedge {
        public final BooleanProperty enable;

        KeyboardWedge(PropertyGetter getter) {
            enable = new BooleanProperty("keyboardWedge.enable", getter, true);
        }
    }
}
