/*
 * Hilt's component implements this to supply IraiRivelatoriFragment's dependencies.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

public interface IraiRivelatoriFragment_GeneratedInjector {
  void injectIraiRivelatoriFragment(IraiRivelatoriFragment iraiRivelatoriFragment);
}
