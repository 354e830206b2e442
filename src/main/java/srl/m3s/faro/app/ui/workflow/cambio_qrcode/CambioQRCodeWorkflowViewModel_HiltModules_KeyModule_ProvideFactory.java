/*
 * Supplies KeyModule's boolean key-set entry as a Dagger factory. get() autoboxes the result of
 * provide(), and create() always returns one shared instance.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode;

import dagger.internal.Factory;

public final class CambioQRCodeWorkflowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CambioQRCodeWorkflowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CambioQRCodeWorkflowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class that builds the shared factory the first time create() touches it. Class
   * initialization guarantees it is built only once.
   */
  private static final class InstanceHolder {
    private static final CambioQRCodeWorkflowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CambioQRCodeWorkflowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
