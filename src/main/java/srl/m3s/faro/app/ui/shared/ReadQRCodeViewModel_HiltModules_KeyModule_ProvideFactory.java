/*
 * Dagger factory that exposes KeyModule.provide as a Factory<Boolean>. create always returns one
 * shared instance, which is held in a nested class so it is built only on first use. get boxes the
 * true that provide returns.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.internal.Factory;

public final class ReadQRCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReadQRCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReadQRCodeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReadQRCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReadQRCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
