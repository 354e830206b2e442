/*
 * Provides KeyModule's boolean to Dagger through one shared factory. create returns it, get boxes
 * provide's result, and provide delegates to KeyModule.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IraiZoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiZoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiZoneViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, on first access to InstanceHolder, through JVM class initialization.
     */
    private static final IraiZoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiZoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
