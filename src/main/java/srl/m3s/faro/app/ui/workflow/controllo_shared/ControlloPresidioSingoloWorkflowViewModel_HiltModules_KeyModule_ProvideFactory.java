/*
 * Turns the KeyModule marker for ControlloPresidioSingoloWorkflowViewModel into a Dagger factory.
 * Both get and provide delegate to KeyModule.provide, which returns true. create always returns
 * the same instance, held in InstanceHolder and built only when that holder class is first
 * accessed.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

import dagger.internal.Factory;

public final class ControlloPresidioSingoloWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ControlloPresidioSingoloWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ControlloPresidioSingoloWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ControlloPresidioSingoloWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ControlloPresidioSingoloWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
