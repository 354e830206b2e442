/*
 * Wraps KeyModule.provide, which always returns true, as a Factory of Boolean for
 * MagazzinoElencoViewModel's key-set entry.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

public final class MagazzinoElencoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MagazzinoElencoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MagazzinoElencoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is a lazily created shared instance. Since the factory holds no state, every create call
   * can return it.
   */
  private static final class InstanceHolder {
    private static final MagazzinoElencoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MagazzinoElencoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
