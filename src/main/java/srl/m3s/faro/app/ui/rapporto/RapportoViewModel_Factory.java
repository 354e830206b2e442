/*
 * Builds RapportoViewModel instances for the dependency graph from a CustomerRepository and a
 * PresidioNetworkRepository. get resolves both providers and hands the results to newInstance,
 * which calls the constructor in that argument order. create wraps the two providers in a new
 * factory, and newInstance can be called directly when both repositories are already available.
 */
package srl.m3s.faro.app.ui.rapporto;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.CustomerRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;

public final class RapportoViewModel_Factory implements Factory<RapportoViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  public RapportoViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
  }

  @Override
  public RapportoViewModel get() {
    // Both providers are resolved on each call, so every get builds a new RapportoViewModel and
    // nothing is cached in this factory.
    return newInstance(customerRepositoryProvider.get(), presidioNetworkRepositoryProvider.get());
  }

  public static RapportoViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider) {
    return new RapportoViewModel_Factory(customerRepositoryProvider, presidioNetworkRepositoryProvider);
  }

  public static RapportoViewModel newInstance(CustomerRepository customerRepository,
      PresidioNetworkRepository presidioNetworkRepository) {
    return new RapportoViewModel(customerRepository, presidioNetworkRepository);
  }
}
