// Stand-in for the Datalogic device SDK (com.datalogic.device.configuration), which is not served
// here: one on/off scanner setting, read from the scanner when created and written back by the
// store() of the group that holds it.
package com.datalogic.device.configuration;

public class BooleanProperty {

    private final String name;
    private boolean value;

    public BooleanProperty(String name, PropertyGetter getter, boolean defaultValue) {
        this.name = name;
        Boolean stored = getter != null ? getter.getBooleanProperty(name) : null;
        this.value = stored != null ? stored : defaultValue;
    }

    public String getName() {
        return name;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    /** Writes the current value; returns 0, or -1 when there is no editor. */
    public int store(PropertyEditor editor) {
        if (editor == null) return -1;
        editor.setBooleanProperty(name, value);
        return 0;
    }
}
