/*
 * Wraps the KeyModule marker for ControlloPresidiSedeViewModel as a Dagger factory. get and
 * provide both return the value of KeyModule.provide, which is true. create returns one shared
 * instance, created on first access through the lazily initialised InstanceHolder class.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared;

import dagger.internal.Factory;

public final class ControlloPresidiSedeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ControlloPresidiSedeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ControlloPresidiSedeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ControlloPresidiSedeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ControlloPresidiSedeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
