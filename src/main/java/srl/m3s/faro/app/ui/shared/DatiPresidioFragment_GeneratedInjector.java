/*
 * Declares the method a component implements to inject a DatiPresidioFragment.
 */
package srl.m3s.faro.app.ui.shared;

public interface DatiPresidioFragment_GeneratedInjector {
  void injectDatiPresidioFragment(DatiPresidioFragment datiPresidioFragment);
}
