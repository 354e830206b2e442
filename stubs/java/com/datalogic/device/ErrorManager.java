// Stand-in for the Datalogic device SDK (com.datalogic.device), which is not served here: the
// switch that decides whether scanner errors are thrown or returned as error codes.
package com.datalogic.device;

public final class ErrorManager {

    private static volatile boolean exceptionsEnabled = false;

    private ErrorManager() {
    }

    /** When true, failing scanner calls throw; when false they return an error code. */
    public static void enableExceptions(boolean enable) {
        exceptionsEnabled = enable;
    }

    public static boolean areExceptionsEnabled() {
        return exceptionsEnabled;
    }
}
