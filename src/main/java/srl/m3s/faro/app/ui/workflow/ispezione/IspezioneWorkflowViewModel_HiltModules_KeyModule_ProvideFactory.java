/*
 * Supplies the key-set entry for IspezioneWorkflowViewModel by delegating to KeyModule.provide,
 * which always returns true.
 */
package srl.m3s.faro.app.ui.workflow.ispezione;

import dagger.internal.Factory;

public final class IspezioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IspezioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IspezioneWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * create returns this one shared factory, which is built when the holder class is first
   * initialized, that is, on the first create call.
   */
  private static final class InstanceHolder {
    private static final IspezioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IspezioneWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
