/*
 * Dagger members injector that fills the serverErrorNotifier field of a BaseActivity from a
 * provider kept since construction. injectMembers draws one value from the provider per call, and
 * the static setter lets other injectors reuse the same field assignment.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.MembersInjector;

import javax.inject.Provider;

import srl.m3s.faro.app.data.remote.ServerErrorNotifier;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ServerErrorNotifier> serverErrorNotifierProvider;

  public BaseActivity_MembersInjector(Provider<ServerErrorNotifier> serverErrorNotifierProvider) {
    this.serverErrorNotifierProvider = serverErrorNotifierProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ServerErrorNotifier> serverErrorNotifierProvider) {
    return new BaseActivity_MembersInjector(serverErrorNotifierProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectServerErrorNotifier(instance, serverErrorNotifierProvider.get());
  }

  public static void injectServerErrorNotifier(BaseActivity instance,
      ServerErrorNotifier serverErrorNotifier) {
    // This is a direct field write, so the field cannot be private, and a null argument is stored
    // without a check.
    instance.serverErrorNotifier = serverErrorNotifier;
  }
}
