/*
 * Declares the method Hilt uses to inject dependencies into ControlloPresidiSedeFragment.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

public interface ControlloPresidiSedeFragment_GeneratedInjector {
  void injectControlloPresidiSedeFragment(
      ControlloPresidiSedeFragment controlloPresidiSedeFragment);
}
