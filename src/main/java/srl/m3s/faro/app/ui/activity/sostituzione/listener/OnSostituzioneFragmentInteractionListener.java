/*
 * Callbacks a fragment uses to pass the QR code to replace and the new code.
 */
package srl.m3s.faro.app.ui.activity.sostituzione.listener;

import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;

public interface OnSostituzioneFragmentInteractionListener extends OnFragmentInteractionListener {

    void setQRCodeDaSostituire(String codice_qr);

    void setQRCodeNuovo(String nuovoCodiceQr);
}
