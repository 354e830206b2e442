/*
 * Supplies ApiClient objects through Dagger's Factory: get pulls a RetrofitClient from the stored
 * provider at call time and passes it to newInstance, which calls the constructor.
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
public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<RetrofitClient> retrofitClientProvider;

  public ApiClient_Factory(Provider<RetrofitClient> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public ApiClient get() {
    // Builds a new ApiClient on each call and asks the provider for a client each time.
    return newInstance(retrofitClientProvider.get());
  }

  public static ApiClient_Factory create(Provider<RetrofitClient> retrofitClientProvider) {
    return new ApiClient_Factory(retrofitClientProvider);
  }

  public static ApiClient newInstance(RetrofitClient retrofitClient) {
    return new ApiClient(retrofitClient);
  }
}
