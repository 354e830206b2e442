/*
 * Adapts KeyModule.provide, a constant true, into a Factory of Boolean that backs
 * MagazzinoEliminaDispositivoViewModel's key-set entry.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

public final class MagazzinoEliminaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MagazzinoEliminaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MagazzinoEliminaDispositivoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory holds no state, so one instance suffices. It is created the first time create
   * loads this holder class.
   */
  private static final class InstanceHolder {
    private static final MagazzinoEliminaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MagazzinoEliminaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
