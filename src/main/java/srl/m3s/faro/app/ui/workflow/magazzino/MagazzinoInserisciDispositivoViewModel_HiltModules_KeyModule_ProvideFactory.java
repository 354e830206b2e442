/*
 * Turns KeyModule's constant true into a Factory of Boolean for
 * MagazzinoInserisciDispositivoViewModel's key-set entry. get and provide both delegate to it.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

public final class MagazzinoInserisciDispositivoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MagazzinoInserisciDispositivoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MagazzinoInserisciDispositivoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * One stateless shared instance is created lazily, when create first initializes this holder.
   */
  private static final class InstanceHolder {
    private static final MagazzinoInserisciDispositivoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MagazzinoInserisciDispositivoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
