/*
 * Exposes KeyModule's constant true as a Factory of Boolean for
 * MagazzinoAggiornaDispositivoViewModel's key-set entry. get and provide both reach the same
 * module method.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

import dagger.internal.Factory;

public final class MagazzinoAggiornaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MagazzinoAggiornaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MagazzinoAggiornaDispositivoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A single stateless instance is enough. The holder creates it lazily, when create first touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final MagazzinoAggiornaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MagazzinoAggiornaDispositivoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
