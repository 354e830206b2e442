/*
 * Declares the method Hilt calls to inject dependencies into ControlloLiberoWorkflowFragment.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero;

public interface ControlloLiberoWorkflowFragment_GeneratedInjector {
  void injectControlloLiberoWorkflowFragment(
      ControlloLiberoWorkflowFragment controlloLiberoWorkflowFragment);
}
