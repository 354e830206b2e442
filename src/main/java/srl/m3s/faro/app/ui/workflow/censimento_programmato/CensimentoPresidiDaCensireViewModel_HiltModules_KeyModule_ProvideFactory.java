/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() hands out one shared instance
 * held in InstanceHolder, which the JVM initializes on first access. get() boxes the boolean that
 * provide() returns, so it is always true.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CensimentoPresidiDaCensireViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CensimentoPresidiDaCensireViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CensimentoPresidiDaCensireViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CensimentoPresidiDaCensireViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CensimentoPresidiDaCensireViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
