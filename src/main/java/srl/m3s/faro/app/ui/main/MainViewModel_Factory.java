/*
 * Builds MainViewModel instances for the dependency graph from seven repositories:
 * CustomerRepository, PresidioRepository, PresidioNetworkRepository, AuthRepository,
 * SessionRepository, MagazzinoRepository and AttivitaApertaRepository. The providers are stored at
 * construction and resolved together by get, which passes the results to newInstance. newInstance
 * forwards them to the MainViewModel constructor in the order of its parameters. create is the
 * static entry point that wraps the providers, and newInstance can be called directly when the
 * repositories are already at hand.
 */
package srl.m3s.faro.app.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository;
import srl.m3s.faro.app.domain.repository.AuthRepository;
import srl.m3s.faro.app.domain.repository.CustomerRepository;
import srl.m3s.faro.app.domain.repository.MagazzinoRepository;
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository;
import srl.m3s.faro.app.domain.repository.PresidioRepository;
import srl.m3s.faro.app.domain.repository.SessionRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each field holds a provider rather than an instance, so nothing is resolved until get runs.
   */
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PresidioRepository> presidioRepositoryProvider;

  private final Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<MagazzinoRepository> magazzinoRepositoryProvider;

  private final Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider;

  public MainViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MagazzinoRepository> magazzinoRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // never constructs a repository.
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.presidioRepositoryProvider = presidioRepositoryProvider;
    this.presidioNetworkRepositoryProvider = presidioNetworkRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.magazzinoRepositoryProvider = magazzinoRepositoryProvider;
    this.attivitaApertaRepositoryProvider = attivitaApertaRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // All seven providers are queried on every get, in parameter order, and their results feed a
    // new MainViewModel, so no view model is cached here.
    return newInstance(customerRepositoryProvider.get(), presidioRepositoryProvider.get(), presidioNetworkRepositoryProvider.get(), authRepositoryProvider.get(), sessionRepositoryProvider.get(), magazzinoRepositoryProvider.get(), attivitaApertaRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PresidioRepository> presidioRepositoryProvider,
      Provider<PresidioNetworkRepository> presidioNetworkRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MagazzinoRepository> magazzinoRepositoryProvider,
      Provider<AttivitaApertaRepository> attivitaApertaRepositoryProvider) {
    return new MainViewModel_Factory(customerRepositoryProvider, presidioRepositoryProvider, presidioNetworkRepositoryProvider, authRepositoryProvider, sessionRepositoryProvider, magazzinoRepositoryProvider, attivitaApertaRepositoryProvider);
  }

  public static MainViewModel newInstance(CustomerRepository customerRepository,
      PresidioRepository presidioRepository,
      PresidioNetworkRepository presidioNetworkRepository, AuthRepository authRepository,
      SessionRepository sessionRepository, MagazzinoRepository magazzinoRepository,
      AttivitaApertaRepository attivitaApertaRepository) {
    // Argument order follows the constructor's parameter list; a change to the MainViewModel
    // constructor needs the same change here, in get and in create.
    return new MainViewModel(customerRepository, presidioRepository, presidioNetworkRepository, authRepository, sessionRepository, magazzinoRepository, attivitaApertaRepository);
  }
}
