/*
 * Produces IraiZoneViewModel for Dagger, feeding its constructor a PresidioRepository taken from
 * the stored provider.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IraiZoneViewModel_Factory implements Factory<IraiZoneViewModel> {
  // Read on every get call rather than cached here.
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public IraiZoneViewModel_Factory(Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public IraiZoneViewModel get() {
    // A fresh view model is constructed on each call.
    return newInstance(presidioRepositoryProvider.get());
  }

  public static IraiZoneViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new IraiZoneViewModel_Factory(presidioRepositoryProvider);
  }

  // Constructs directly from an existing repository, without a provider.
  public static IraiZoneViewModel newInstance(PresidioRepository presidioRepository) {
    return new IraiZoneViewModel(presidioRepository);
  }
}
