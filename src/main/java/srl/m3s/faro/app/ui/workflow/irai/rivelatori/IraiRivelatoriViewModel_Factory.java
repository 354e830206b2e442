/*
 * Creates IraiRivelatoriViewModel for Dagger, taking its one PresidioRepository argument from the
 * stored provider.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IraiRivelatoriViewModel_Factory implements Factory<IraiRivelatoriViewModel> {
  // Held for the factory's lifetime and read once per get call.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public IraiRivelatoriViewModel_Factory(Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public IraiRivelatoriViewModel get() {
    // Each call constructs a new view model, and the repository comes from whatever the provider
    // returns now.
    return newInstance(presidioRepositoryProvider.get());
  }

  public static IraiRivelatoriViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new IraiRivelatoriViewModel_Factory(presidioRepositoryProvider);
  }

  // Static path that builds the view model from an existing repository, with no provider involved.
  public static IraiRivelatoriViewModel newInstance(PresidioRepository presidioRepository) {
    return new IraiRivelatoriViewModel(presidioRepository);
  }
}
