/*
 * Package-private integer constants naming request codes, with no state or behavior of their own.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita.j2xx;

class VENDOR_REQUEST {

    static final int RESET = 0x00;
    static final int MODEM_CTRL = 0x01;
    static final int SET_FLOW_CONTROL = 0x02;
    static final int SET_BAUD_RATE = 0x03;
    static final int SET_DATA = 0x04;
    static final int GET_MODEM_STATUS = 0x05;
    static final int SET_EVENT_CHAR = 0x06;
    static final int SET_ERROR_CHAR = 0x07;
    /**
     * Code 0x08 is skipped here, so the values are not contiguous and cannot be treated as a dense
     * index.
     */
    static final int SET_LATENCY_TIMER = 0x09;
    static final int GET_LATENCY_TIMER = 0x0a;
    static final int SET_BIT_MODE = 0x0b;
    static final int GET_BIT_MODE = 0x0c;
    /**
     * The last three codes start a separate block at 0x90, well above 0x0c.
     */
    static final int READ_EE = 0x90;
    static final int WRITE_EE = 0x91;
    static final int ERASE_EE = 0x92;

}
