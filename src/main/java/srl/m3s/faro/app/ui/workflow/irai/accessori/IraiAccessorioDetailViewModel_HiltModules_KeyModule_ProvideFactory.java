/*
 * Exposes KeyModule.provide as a Factory<Boolean>: get boxes the static provide result, which
 * forwards to the module and so is always true.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

import dagger.internal.Factory;

public final class IraiAccessorioDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiAccessorioDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiAccessorioDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first touches this holder, and JVM class initialization
   * guarantees that happens exactly once, even with concurrent callers.
   */
  private static final class InstanceHolder {
    private static final IraiAccessorioDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiAccessorioDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
