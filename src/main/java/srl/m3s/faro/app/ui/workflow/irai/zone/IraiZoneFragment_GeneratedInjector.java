/*
 * Hilt's component implements this to supply IraiZoneFragment's dependencies.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone;

public interface IraiZoneFragment_GeneratedInjector {
  void injectIraiZoneFragment(IraiZoneFragment iraiZoneFragment);
}
