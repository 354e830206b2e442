/*
 * A component implementing this interface injects dependencies into a
 * CambioQRCodeWorkflowFragment.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode;

public interface CambioQRCodeWorkflowFragment_GeneratedInjector {
  void injectCambioQRCodeWorkflowFragment(CambioQRCodeWorkflowFragment cambioQRCodeWorkflowFragment);
}
