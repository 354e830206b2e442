/*
 * Creates CensimentoLiberoWorkflowViewModel instances from four providers: PresidioRepository,
 * PresidioNetworkRepository, CustomerRepository and AttivitaApertaRepository. The constructor only
 * stores the providers. Each get() resolves all four in that fixed order and passes them to
 * newInstance, the single place the view model is constructed. create() is the static route for
 * obtaining a factory over a given set of providers, and it returns a new factory on each call.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.CustomerRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class CensimentoLiberoWorkflowViewModel_Factory implements Factory<CensimentoLiberoWorkflowViewModel> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public CensimentoLiberoWorkflowViewModel_Factory(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public CensimentoLiberoWorkflowViewModel get() {
    // All four providers are called on every get(), so two view models share a repository only if
    // its provider is scoped. A provider that throws stops construction, and the providers after
    // it are never called.
    return newInstance(presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), customerRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  public static CensimentoLiberoWorkflowViewModel_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    // No caching happens here, so every call produces a distinct factory holding the same provider
    // references.
    return new CensimentoLiberoWorkflowViewModel_Factory(presidioRepositoryProvider, presidioNetworkRepositoryProvider, customerRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  public static CensimentoLiberoWorkflowViewModel newInstance(
      PresidioRepository presidioRepository, PresidioNetworkRepository presidioNetworkRepository,
      CustomerRepository customerRepository, AttivitaApertaRepository attivitaApertaRepository) {
    // Static so tests or callers holding concrete repositories can build the view model directly,
    // bypassing the providers.
    return new CensimentoLiberoWorkflowViewModel(presidioRepository, presidioNetworkRepository, customerRepository, attivitaApertaRepository);
  }
}
