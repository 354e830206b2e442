// Stand-in for the Datalogic device SDK (com.datalogic.device.configuration), which is not served
// here: writes settings to the scanner.
package com.datalogic.device.configuration;

public interface PropertyEditor {
    void setBooleanProperty(String name, boolean value);
}
