/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean for the key-set entry of
 * CensimentoLiberoPresidiCensitiViewModel. create() always returns a single lazily built instance
 * held in InstanceHolder.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

import dagger.internal.Factory;

public final class CensimentoLiberoPresidiCensitiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed, and Boolean.valueOf reuses the cached TRUE object.
    return provide();
  }

  public static CensimentoLiberoPresidiCensitiViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CensimentoLiberoPresidiCensitiViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder so the shared factory is built only when create() first runs, once per class
   * loader.
   */
  private static final class InstanceHolder {
    private static final CensimentoLiberoPresidiCensitiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CensimentoLiberoPresidiCensitiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
