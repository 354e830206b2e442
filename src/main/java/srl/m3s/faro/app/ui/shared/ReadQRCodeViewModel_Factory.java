/*
 * Dagger factory for ReadQRCodeViewModel, whose only dependency is a QrCodeCacheRepository. get
 * reads the stored provider and passes its value to newInstance, so each call builds a new view
 * model. create wraps a provider, and newInstance builds directly from an instance.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository;

public final class ReadQRCodeViewModel_Factory implements Factory<ReadQRCodeViewModel> {
  private final Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider;

  public ReadQRCodeViewModel_Factory(
      Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider) {
    this.qrCodeCacheRepositoryProvider = qrCodeCacheRepositoryProvider;
  }

  @Override
  public ReadQRCodeViewModel get() {
    return newInstance(qrCodeCacheRepositoryProvider.get());
  }

  public static ReadQRCodeViewModel_Factory create(
      Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider) {
    return new ReadQRCodeViewModel_Factory(qrCodeCacheRepositoryProvider);
  }

  public static ReadQRCodeViewModel newInstance(QrCodeCacheRepository qrCodeCacheRepository) {
    return new ReadQRCodeViewModel(qrCodeCacheRepository);
  }
}
