// Stand-in for the Datalogic decode SDK (com.datalogic.decode), which is not served here: one code
// read by the scanner.
package com.datalogic.decode;

public class DecodeResult {

    private final String text;

    public DecodeResult(String text) {
        this.text = text;
    }

    /** The decoded text, as read (line breaks included). */
    public String getText() {
        return text;
    }
}
