/*
 * Exposes KeyModule.provide as a Factory<Boolean>: get boxes the static provide result, which
 * forwards to the module and so is always true.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

import dagger.internal.Factory;

public final class IraiAccessoriViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiAccessoriViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiAccessoriViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create call, and JVM class initialization runs that once even
   * under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final IraiAccessoriViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiAccessoriViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
