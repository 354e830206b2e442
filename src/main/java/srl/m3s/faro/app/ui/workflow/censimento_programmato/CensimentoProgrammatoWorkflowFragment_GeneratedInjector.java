/*
 * Declares the Hilt injection method for CensimentoProgrammatoWorkflowFragment, which takes the
 * fragment to fill.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

public interface CensimentoProgrammatoWorkflowFragment_GeneratedInjector {
  void injectCensimentoProgrammatoWorkflowFragment(
      CensimentoProgrammatoWorkflowFragment censimentoProgrammatoWorkflowFragment);
}
