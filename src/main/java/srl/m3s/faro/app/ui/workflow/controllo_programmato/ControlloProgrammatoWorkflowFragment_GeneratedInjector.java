/*
 * Declares the method Hilt calls to inject dependencies into ControlloProgrammatoWorkflowFragment.
 */
package srl.m3s.faro.app.ui.workflow.controllo_programmato;

public interface ControlloProgrammatoWorkflowFragment_GeneratedInjector {
  void injectControlloProgrammatoWorkflowFragment(
      ControlloProgrammatoWorkflowFragment controlloProgrammatoWorkflowFragment);
}
