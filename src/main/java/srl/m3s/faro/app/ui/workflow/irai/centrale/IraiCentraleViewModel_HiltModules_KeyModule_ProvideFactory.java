/*
 * Exposes KeyModule.provide as a Factory<Boolean>: get boxes the static provide result, which
 * forwards to the module and so is always true.
 */
package srl.m3s.faro.app.ui.workflow.irai.centrale;

import dagger.internal.Factory;

public final class IraiCentraleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiCentraleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiCentraleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily on first create call, once, under JVM class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final IraiCentraleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiCentraleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
