/*
 * Dagger members injector for BaseAttivitaActivity that fills two fields. The server error
 * notifier comes from BaseActivity and is set through that class's static setter;
 * sessionRepository belongs to this class. Both providers are fixed at construction, and each
 * injectMembers call reads each of them once, notifier first.
 */
package srl.m3s.faro.app.ui.shared;

import dagger.MembersInjector;

import javax.inject.Provider;

import srl.m3s.faro.app.data.remote.ServerErrorNotifier;
import srl.m3s.faro.app.domain.repository.SessionRepository;

public final class BaseAttivitaActivity_MembersInjector implements MembersInjector<BaseAttivitaActivity> {
  private final Provider<ServerErrorNotifier> serverErrorNotifierProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public BaseAttivitaActivity_MembersInjector(
      Provider<ServerErrorNotifier> serverErrorNotifierProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.serverErrorNotifierProvider = serverErrorNotifierProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<BaseAttivitaActivity> create(
      Provider<ServerErrorNotifier> serverErrorNotifierProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new BaseAttivitaActivity_MembersInjector(serverErrorNotifierProvider, sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseAttivitaActivity instance) {
    // Reusing the BaseActivity setter sets the superclass field exactly as for a plain
    // BaseActivity. This only compiles because BaseAttivitaActivity is a BaseActivity.
    BaseActivity_MembersInjector.injectServerErrorNotifier(instance, serverErrorNotifierProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  public static void injectSessionRepository(BaseAttivitaActivity instance,
      SessionRepository sessionRepository) {
    // This is a plain field write with no null check, so the field must stay visible to this
    // package.
    instance.sessionRepository = sessionRepository;
  }
}
