/*
 * Builds IspezioneWorkflowViewModel instances for Dagger. create stores the two providers, and
 * each get call asks both for a current QrCodeResolver and QrCodeCacheRepository before handing
 * them to newInstance, which calls the constructor.
 */
package srl.m3s.faro.app.ui.workflow.ispezione;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository;
import srl.m3s.faro.app.ui.shared.QrCodeResolver;

public final class IspezioneWorkflowViewModel_Factory implements Factory<IspezioneWorkflowViewModel> {
  private final Provider<QrCodeResolver> qrCodeResolverProvider;

  private final Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider;

  public IspezioneWorkflowViewModel_Factory(Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider) {
    this.qrCodeResolverProvider = qrCodeResolverProvider;
    this.qrCodeCacheRepositoryProvider = qrCodeCacheRepositoryProvider;
  }

  @Override
  public IspezioneWorkflowViewModel get() {
    // Both providers are queried on every call. Whether a new view model shares its resolver and
    // cache with earlier ones depends on how those types are bound, not on this factory.
    return newInstance(qrCodeResolverProvider.get(), qrCodeCacheRepositoryProvider.get());
  }

  public static IspezioneWorkflowViewModel_Factory create(
      Provider<QrCodeResolver> qrCodeResolverProvider,
      Provider<QrCodeCacheRepository> qrCodeCacheRepositoryProvider) {
    return new IspezioneWorkflowViewModel_Factory(qrCodeResolverProvider, qrCodeCacheRepositoryProvider);
  }

  /**
   * Argument order must match the view model constructor: first the resolver, then the cache
   * repository.
   */
  public static IspezioneWorkflowViewModel newInstance(QrCodeResolver qrCodeResolver,
      QrCodeCacheRepository qrCodeCacheRepository) {
    return new IspezioneWorkflowViewModel(qrCodeResolver, qrCodeCacheRepository);
  }
}
