/*
 * Hands KeyModule's boolean to Dagger through a shared singleton. create returns that instance,
 * get boxes provide's result, and provide defers to KeyModule.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IraiRivelatoriViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiRivelatoriViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiRivelatoriViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder class: the factory is built on first access, once, thanks to JVM class
     * initialization.
     */
    private static final IraiRivelatoriViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiRivelatoriViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
