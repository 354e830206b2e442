/*
 * Declares the hook used to inject dependencies into a MagazzinoWorkflowFragment.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

public interface MagazzinoWorkflowFragment_GeneratedInjector {
  void injectMagazzinoWorkflowFragment(MagazzinoWorkflowFragment magazzinoWorkflowFragment);
}
