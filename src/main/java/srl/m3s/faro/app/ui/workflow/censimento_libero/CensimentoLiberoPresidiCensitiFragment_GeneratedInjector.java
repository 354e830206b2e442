/*
 * A component implementing this interface injects dependencies into a
 * CensimentoLiberoPresidiCensitiFragment.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

public interface CensimentoLiberoPresidiCensitiFragment_GeneratedInjector {
  void injectCensimentoLiberoPresidiCensitiFragment(
      CensimentoLiberoPresidiCensitiFragment censimentoLiberoPresidiCensitiFragment);
}
