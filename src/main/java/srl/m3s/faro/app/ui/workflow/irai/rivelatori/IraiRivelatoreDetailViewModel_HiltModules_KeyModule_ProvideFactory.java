/*
 * Gives Dagger KeyModule's boolean through a single shared factory. create hands back the
 * singleton, get boxes the result of provide, and provide forwards to KeyModule.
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
public final class IraiRivelatoreDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IraiRivelatoreDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IraiRivelatoreDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily when InstanceHolder is first touched, and class initialization guarantees a
     * single instance.
     */
    private static final IraiRivelatoreDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IraiRivelatoreDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
