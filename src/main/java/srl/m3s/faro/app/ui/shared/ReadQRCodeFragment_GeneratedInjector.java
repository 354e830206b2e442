/*
 * Declares the method a component implements to inject a ReadQRCodeFragment.
 */
package srl.m3s.faro.app.ui.shared;

public interface ReadQRCodeFragment_GeneratedInjector {
  void injectReadQRCodeFragment(ReadQRCodeFragment readQRCodeFragment);
}
