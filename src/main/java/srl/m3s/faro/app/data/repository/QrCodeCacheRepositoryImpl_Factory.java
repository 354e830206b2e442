/*
 * Creates QrCodeCacheRepositoryImpl for Dagger and wires in the PreferenceService that backs it.
 * create stores the provider, get asks it for a service at call time, and newInstance runs the
 * constructor with that service.
 */
package srl.m3s.faro.app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.data.local.preference.PreferenceService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QrCodeCacheRepositoryImpl_Factory implements Factory<QrCodeCacheRepositoryImpl> {
  private final Provider<PreferenceService> preferenceServiceProvider;

  public QrCodeCacheRepositoryImpl_Factory(
      Provider<PreferenceService> preferenceServiceProvider) {
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public QrCodeCacheRepositoryImpl get() {
    // Each call constructs a separate repository object around whatever service the provider
    // returns.
    return newInstance(preferenceServiceProvider.get());
  }

  public static QrCodeCacheRepositoryImpl_Factory create(
      Provider<PreferenceService> preferenceServiceProvider) {
    return new QrCodeCacheRepositoryImpl_Factory(preferenceServiceProvider);
  }

  public static QrCodeCacheRepositoryImpl newInstance(PreferenceService preferenceService) {
    return new QrCodeCacheRepositoryImpl(preferenceService);
  }
}
