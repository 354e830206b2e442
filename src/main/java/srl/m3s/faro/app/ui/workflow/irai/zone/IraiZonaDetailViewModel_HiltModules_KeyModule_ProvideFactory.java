/*
 * Delivers KeyModule's boolean to Dagger via one shared factory. create returns it, get boxes
 * provide's value, and provide calls into KeyModule.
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
public final class IraiZonaDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiZonaDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiZonaDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily and once, on first use of InstanceHolder, through JVM class loading.
     */
    private static final IraiZonaDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiZonaDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
