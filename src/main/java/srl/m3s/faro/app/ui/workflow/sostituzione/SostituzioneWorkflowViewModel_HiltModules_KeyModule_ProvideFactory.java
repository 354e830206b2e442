/*
 * Exposes KeyModule's boolean key-set entry as a Dagger Factory by delegating to
 * KeyModule.provide.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione;

import dagger.internal.Factory;

public final class SostituzioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SostituzioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SostituzioneWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE on first access, so create always returns this
   * single stateless factory.
   */
  private static final class InstanceHolder {
    private static final SostituzioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SostituzioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
