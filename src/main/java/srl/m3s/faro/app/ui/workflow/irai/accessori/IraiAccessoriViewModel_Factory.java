/*
 * Builds IraiAccessoriViewModel instances for the dependency graph. The create method wraps a
 * PresidioRepository provider. Each get call pulls a repository from that provider and passes it
 * to newInstance, which calls the view model constructor directly.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class IraiAccessoriViewModel_Factory implements Factory<IraiAccessoriViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public IraiAccessoriViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public IraiAccessoriViewModel get() {
    // Every call yields a new view model; whether the repository instance is shared depends only
    // on the provider.
    return newInstance(presidioRepositoryProvider.get());
  }

  public static IraiAccessoriViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new IraiAccessoriViewModel_Factory(presidioRepositoryProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a repository.
   */
  public static IraiAccessoriViewModel newInstance(PresidioRepository presidioRepository) {
    return new IraiAccessoriViewModel(presidioRepository);
  }
}
