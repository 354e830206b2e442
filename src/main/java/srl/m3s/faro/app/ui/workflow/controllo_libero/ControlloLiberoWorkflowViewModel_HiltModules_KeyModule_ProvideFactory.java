/*
 * Exposes the KeyModule marker as a Dagger factory. get and provide both delegate to
 * KeyModule.provide, which returns true. create hands out one shared instance held by
 * InstanceHolder, which is built on first access because the holder class initialises lazily.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero;

import dagger.internal.Factory;

public final class ControlloLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ControlloLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ControlloLiberoWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ControlloLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ControlloLiberoWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
