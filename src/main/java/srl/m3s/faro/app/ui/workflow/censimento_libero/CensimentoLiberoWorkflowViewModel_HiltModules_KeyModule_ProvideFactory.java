/*
 * Wraps KeyModule.provide() as a Dagger factory of Boolean for CensimentoLiberoWorkflowViewModel's
 * key-set entry. create() always returns one shared instance from InstanceHolder.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

import dagger.internal.Factory;

public final class CensimentoLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CensimentoLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CensimentoLiberoWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the shared factory until create() first accesses it, relying on
   * class initialization happening only once.
   */
  private static final class InstanceHolder {
    private static final CensimentoLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CensimentoLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
