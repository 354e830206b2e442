/*
 * Declares one method that injects dependencies into a given IraiLineaDetailFragment.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee;

public interface IraiLineaDetailFragment_GeneratedInjector {
  void injectIraiLineaDetailFragment(IraiLineaDetailFragment iraiLineaDetailFragment);
}
