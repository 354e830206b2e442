/*
 * Dagger factory that builds a UiDataLayerHelper from a PresidioRepository and a
 * CustomerRepository. The providers given to the constructor or create are kept. Each get reads
 * both, presidio first, and passes the results to newInstance, which constructs a fresh helper
 * because this class does no caching. The same helper type is what ChooseCustomerFragment receives
 * as a field.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.CustomerRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;

public final class UiDataLayerHelper_Factory implements Factory<UiDataLayerHelper> {
  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public UiDataLayerHelper_Factory(Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public UiDataLayerHelper get() {
    // The argument order must match newInstance and the UiDataLayerHelper constructor. Because the
    // two types differ, a swap would not compile.
    return newInstance(presidioRepositoryProvider.get(), customerRepositoryProvider.get());
  }

  public static UiDataLayerHelper_Factory create(
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new UiDataLayerHelper_Factory(presidioRepositoryProvider, customerRepositoryProvider);
  }

  public static UiDataLayerHelper newInstance(PresidioRepository presidioRepository,
      CustomerRepository customerRepository) {
    return new UiDataLayerHelper(presidioRepository, customerRepository);
  }
}
