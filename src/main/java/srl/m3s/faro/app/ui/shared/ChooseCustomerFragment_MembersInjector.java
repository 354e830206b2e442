/*
 * Dagger members injector that sets the uiDataLayerHelper field of a ChooseCustomerFragment from
 * the provider given at construction. injectMembers takes one helper from the provider on each
 * call, and the static injectUiDataLayerHelper does the bare field write on its own.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCustomerFragment_MembersInjector implements MembersInjector<ChooseCustomerFragment> {
  private final Provider<UiDataLayerHelper> uiDataLayerHelperProvider;

  public ChooseCustomerFragment_MembersInjector(
      Provider<UiDataLayerHelper> uiDataLayerHelperProvider) {
    this.uiDataLayerHelperProvider = uiDataLayerHelperProvider;
  }

  public static MembersInjector<ChooseCustomerFragment> create(
      Provider<UiDataLayerHelper> uiDataLayerHelperProvider) {
    return new ChooseCustomerFragment_MembersInjector(uiDataLayerHelperProvider);
  }

  @Override
  public void injectMembers(ChooseCustomerFragment instance) {
    injectUiDataLayerHelper(instance, uiDataLayerHelperProvider.get());
  }

  public static void injectUiDataLayerHelper(ChooseCustomerFragment instance,
      UiDataLayerHelper uiDataLayerHelper) {
    // This is a direct write, so the field must not be private, and a null is stored unchecked.
    instance.uiDataLayerHelper = uiDataLayerHelper;
  }
}
