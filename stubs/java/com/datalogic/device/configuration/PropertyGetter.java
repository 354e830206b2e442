// Stand-in for the Datalogic device SDK (com.datalogic.device.configuration), which is not served
// here: reads the settings stored on the scanner.
package com.datalogic.device.configuration;

public interface PropertyGetter {
    /** The stored value of a setting, or null when it was never stored. */
    Boolean getBooleanProperty(String name);
}
