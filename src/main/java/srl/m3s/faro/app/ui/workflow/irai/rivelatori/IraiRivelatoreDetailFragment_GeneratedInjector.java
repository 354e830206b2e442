/*
 * Hilt's component implements this to supply IraiRivelatoreDetailFragment's dependencies.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

public interface IraiRivelatoreDetailFragment_GeneratedInjector {
  void injectIraiRivelatoreDetailFragment(IraiRivelatoreDetailFragment iraiRivelatoreDetailFragment);
}
