/*
 * Declares one method that injects dependencies into a given IraiAccessoriFragment.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

public interface IraiAccessoriFragment_GeneratedInjector {
  void injectIraiAccessoriFragment(IraiAccessoriFragment iraiAccessoriFragment);
}
