/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() returns one shared instance,
 * which the InstanceHolder class sets up on its first access. get() boxes the boolean from
 * provide(), which is always true.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CensimentoProgrammatoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CensimentoProgrammatoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CensimentoProgrammatoWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CensimentoProgrammatoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CensimentoProgrammatoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
