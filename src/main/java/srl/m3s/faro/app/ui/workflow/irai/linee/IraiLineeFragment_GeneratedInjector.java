/*
 * Declares one method that injects dependencies into a given IraiLineeFragment.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee;

public interface IraiLineeFragment_GeneratedInjector {
  void injectIraiLineeFragment(IraiLineeFragment iraiLineeFragment);
}
