/*
 * Declares one method that injects dependencies into a given IraiAccessorioDetailFragment.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

public interface IraiAccessorioDetailFragment_GeneratedInjector {
  void injectIraiAccessorioDetailFragment(IraiAccessorioDetailFragment iraiAccessorioDetailFragment);
}
