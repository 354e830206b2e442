/*
 * Exposes RapportoViewModel_HiltModules.KeyModule.provide as a factory of Boolean, with both get
 * and the static provide delegating to it.
 */
package srl.m3s.faro.app.ui.rapporto;

import dagger.internal.Factory;

public final class RapportoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RapportoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the one shared instance, which the JVM creates when InstanceHolder is
    // first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RapportoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RapportoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RapportoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
