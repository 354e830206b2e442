/*
 * Declares one method that injects dependencies into a given IraiCentraleFragment.
 */
package srl.m3s.faro.app.ui.workflow.irai.centrale;

public interface IraiCentraleFragment_GeneratedInjector {
  void injectIraiCentraleFragment(IraiCentraleFragment iraiCentraleFragment);
}
