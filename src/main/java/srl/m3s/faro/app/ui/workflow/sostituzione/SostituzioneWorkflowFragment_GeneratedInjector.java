/*
 * Declares the method through which a SostituzioneWorkflowFragment receives its injected
 * dependencies.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione;

public interface SostituzioneWorkflowFragment_GeneratedInjector {
  void injectSostituzioneWorkflowFragment(SostituzioneWorkflowFragment sostituzioneWorkflowFragment);
}
