/*
 * A component implementing this interface injects dependencies into a
 * CensimentoLiberoWorkflowFragment.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

public interface CensimentoLiberoWorkflowFragment_GeneratedInjector {
  void injectCensimentoLiberoWorkflowFragment(
      CensimentoLiberoWorkflowFragment censimentoLiberoWorkflowFragment);
}
