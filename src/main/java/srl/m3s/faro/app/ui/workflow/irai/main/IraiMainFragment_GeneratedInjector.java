/*
 * Hilt's component implements this to supply IraiMainFragment's dependencies.
 */
package srl.m3s.faro.app.ui.workflow.irai.main;

public interface IraiMainFragment_GeneratedInjector {
  void injectIraiMainFragment(IraiMainFragment iraiMainFragment);
}
