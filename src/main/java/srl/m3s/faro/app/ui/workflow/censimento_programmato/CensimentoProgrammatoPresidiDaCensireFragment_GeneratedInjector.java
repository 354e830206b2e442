/*
 * Declares the Hilt injection method for CensimentoProgrammatoPresidiDaCensireFragment, which
 * takes the fragment to fill.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

public interface CensimentoProgrammatoPresidiDaCensireFragment_GeneratedInjector {
  void injectCensimentoProgrammatoPresidiDaCensireFragment(
      CensimentoProgrammatoPresidiDaCensireFragment censimentoProgrammatoPresidiDaCensireFragment);
}
