/*
 * Builds IraiMainViewModel for Dagger by pulling a PresidioRepository from its provider and
 * passing it to the constructor.
 */
package srl.m3s.faro.app.ui.workflow.irai.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IraiMainViewModel_Factory implements Factory<IraiMainViewModel> {
  // Source of the repository, queried again on every get call.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public IraiMainViewModel_Factory(Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public IraiMainViewModel get() {
    // Each call runs the constructor, so a new view model is returned every time.
    return newInstance(presidioRepositoryProvider.get());
  }

  public static IraiMainViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new IraiMainViewModel_Factory(presidioRepositoryProvider);
  }

  // Skips the provider and constructs directly from a ready repository.
  public static IraiMainViewModel newInstance(PresidioRepository presidioRepository) {
    return new IraiMainViewModel(presidioRepository);
  }
}
