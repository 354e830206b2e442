/*
 * Plain holder for an error character and an event character, each with its own enable byte.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita.j2xx;

class TFtSpecialChars {

    public byte ErrorChar;
    public byte ErrorCharEnabled;
    public byte EventChar;
    public byte EventCharEnabled;


}
