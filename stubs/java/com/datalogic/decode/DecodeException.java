// Stand-in for the Datalogic decode SDK (com.datalogic.decode), which is not served here: the
// error a scanner call throws when ErrorManager exceptions are enabled.
package com.datalogic.decode;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
