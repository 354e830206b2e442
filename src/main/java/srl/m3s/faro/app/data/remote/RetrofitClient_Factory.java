/*
 * Builds RetrofitClient objects for Dagger from an AuthInterceptor and a ServerErrorNotifier. The
 * constructor or create only stores the two providers, which are read when get runs. Neither
 * dependency is resolved until a client is needed, and newInstance is the direct constructor path
 * that get uses.
 */
package srl.m3s.faro.app.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RetrofitClient_Factory implements Factory<RetrofitClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<ServerErrorNotifier> serverErrorNotifierProvider;

  public RetrofitClient_Factory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ServerErrorNotifier> serverErrorNotifierProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.serverErrorNotifierProvider = serverErrorNotifierProvider;
  }

  @Override
  public RetrofitClient get() {
    // Arguments are resolved in constructor order: the interceptor first, then the notifier.
    return newInstance(authInterceptorProvider.get(), serverErrorNotifierProvider.get());
  }

  public static RetrofitClient_Factory create(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ServerErrorNotifier> serverErrorNotifierProvider) {
    return new RetrofitClient_Factory(authInterceptorProvider, serverErrorNotifierProvider);
  }

  public static RetrofitClient newInstance(AuthInterceptor authInterceptor,
      ServerErrorNotifier serverErrorNotifier) {
    return new RetrofitClient(authInterceptor, serverErrorNotifier);
  }
}
