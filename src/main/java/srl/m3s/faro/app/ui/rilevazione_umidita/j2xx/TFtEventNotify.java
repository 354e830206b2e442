/*
 * Plain mutable holder for an event mask, a string parameter and a reference value.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita.j2xx;

class TFtEventNotify {

    public long Mask;
    public String Param;
    public long Ref;

}
