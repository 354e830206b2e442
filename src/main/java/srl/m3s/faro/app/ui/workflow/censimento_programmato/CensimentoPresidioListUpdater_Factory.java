/*
 * Supplies CensimentoPresidioListUpdater instances to Dagger from one PresidioRepository provider.
 * get() resolves the provider on each call and passes the result to newInstance, which constructs
 * a new updater. create() only wraps the provider. The workflow view model factory in this package
 * takes a provider of this updater type.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.PresidioRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CensimentoPresidioListUpdater_Factory implements Factory<CensimentoPresidioListUpdater> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  public CensimentoPresidioListUpdater_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
  }

  @Override
  public CensimentoPresidioListUpdater get() {
    return newInstance(presidioRepositoryProvider.get());
  }

  public static CensimentoPresidioListUpdater_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider) {
    return new CensimentoPresidioListUpdater_Factory(presidioRepositoryProvider);
  }

  public static CensimentoPresidioListUpdater newInstance(PresidioRepository presidioRepository) {
    return new CensimentoPresidioListUpdater(presidioRepository);
  }
}
