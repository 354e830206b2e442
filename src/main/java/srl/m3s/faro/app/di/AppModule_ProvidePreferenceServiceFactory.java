/*
 * Turns SharedPreferences into a PreferenceService by delegating to AppModule's
 * providePreferenceService. get resolves the SharedPreferences provider at call time, and the
 * static method makes the module call.
 */
package srl.m3s.faro.app.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.preference.PreferenceService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvidePreferenceServiceFactory implements Factory<PreferenceService> {
  private final Provider<SharedPreferences> prefsProvider;

  public AppModule_ProvidePreferenceServiceFactory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PreferenceService get() {
    return providePreferenceService(prefsProvider.get());
  }

  public static AppModule_ProvidePreferenceServiceFactory create(
      Provider<SharedPreferences> prefsProvider) {
    return new AppModule_ProvidePreferenceServiceFactory(prefsProvider);
  }

  public static PreferenceService providePreferenceService(SharedPreferences prefs) {
    // A null result from the module method raises a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferenceService(prefs));
  }
}
