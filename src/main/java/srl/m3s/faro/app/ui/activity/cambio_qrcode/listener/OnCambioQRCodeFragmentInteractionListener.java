/*
 * Callbacks a fragment uses to pass its host the QR code to replace and the new code.
 */
package srl.m3s.faro.app.ui.activity.cambio_qrcode.listener;

import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;

public interface OnCambioQRCodeFragmentInteractionListener extends OnFragmentInteractionListener {

    void setQRCodeDaSostituire(String qrcodeDaSostituire);

    void setQRCodeNuovo(String qrcodeNuovo);

}
