/*
 * Declares the single hook through which a MagazzinoWorkflowFragment-style injector fills an
 * IspezioneWorkflowFragment with its dependencies.
 */
package srl.m3s.faro.app.ui.workflow.ispezione;

public interface IspezioneWorkflowFragment_GeneratedInjector {
  void injectIspezioneWorkflowFragment(IspezioneWorkflowFragment ispezioneWorkflowFragment);
}
