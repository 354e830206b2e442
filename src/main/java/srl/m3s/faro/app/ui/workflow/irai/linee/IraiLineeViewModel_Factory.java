/*
 * Builds IraiLineeViewModel instances for the dependency graph. The create method wraps a
 * PresidioRepository provider. Each get call pulls a repository from that provider and passes it
 * to newInstance, which calls the view model constructor directly.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class IraiLineeViewModel_Factory implements Factory<IraiLineeViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public IraiLineeViewModel_Factory(Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public IraiLineeViewModel get() {
    // A new view model every call; repository sharing depends only on the provider.
    return newInstance(presidioRepositoryProvider.get());
  }

  public static IraiLineeViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new IraiLineeViewModel_Factory(presidioRepositoryProvider);
  }

  /**
   * Static path that skips the provider for callers holding a repository.
   */
  public static IraiLineeViewModel newInstance(PresidioRepository presidioRepository) {
    return new IraiLineeViewModel(presidioRepository);
  }
}
