/*
 * Supplies KeyModule's boolean to Dagger through one shared instance. create returns the
 * singleton, and get boxes the value from provide, which defers to KeyModule.
 */
package srl.m3s.faro.app.ui.workflow.irai.main;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IraiMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiMainViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: the instance is built on first access to InstanceHolder, and JVM class
     * initialization makes that happen once.
     */
    private static final IraiMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
