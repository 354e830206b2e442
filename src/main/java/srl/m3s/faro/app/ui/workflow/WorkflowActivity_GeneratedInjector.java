/*
 * A component implementing this interface injects dependencies into a WorkflowActivity.
 */
package srl.m3s.faro.app.ui.workflow;

public interface WorkflowActivity_GeneratedInjector {
  void injectWorkflowActivity(WorkflowActivity workflowActivity);
}
