/*
 * Adds to the fragment-host callbacks a way to pass a scanned QR code string up.
 */
package srl.m3s.faro.app.ui.activity.base;

public interface OnAttivitaFragmentInteractionListener extends OnFragmentInteractionListener {

    public void setQRCode(String codice_qr);

}
