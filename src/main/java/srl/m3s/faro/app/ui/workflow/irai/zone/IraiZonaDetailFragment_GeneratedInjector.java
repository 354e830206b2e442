/*
 * Hilt's component implements this to supply IraiZonaDetailFragment's dependencies.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone;

public interface IraiZonaDetailFragment_GeneratedInjector {
  void injectIraiZonaDetailFragment(IraiZonaDetailFragment iraiZonaDetailFragment);
}
