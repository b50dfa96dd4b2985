/*
 * Supplies the RestAdapter by fetching an Endpoint and a Gson from their providers and passing
 * both to ApiModule.provideRestAdapter. A null result raises a NullPointerException with the fixed
 * message. create returns a new factory, and the proxy method calls the module directly, skipping
 * the null check.
 */
package de.mibetix.reservation.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;

public final class ApiModule_ProvideRestAdapterFactory implements Factory<RestAdapter> {
  private final ApiModule module;
  private final Provider<Endpoint> endpointProvider;
  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideRestAdapterFactory(ApiModule module, Provider<Endpoint> endpointProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override public RestAdapter get() {
    // Java evaluates arguments left to right, so the Endpoint provider is queried before the Gson
    // provider on each call.
    return Preconditions.checkNotNull(
        module.provideRestAdapter(endpointProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestAdapter> create(ApiModule module, Provider<Endpoint> endpointProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideRestAdapterFactory(module, endpointProvider, gsonProvider);
  }

  /** Proxies {@link ApiModule#provideRestAdapter(Endpoint, Gson)}. */
  public static RestAdapter proxyProvideRestAdapter(ApiModule instance, Endpoint endpoint,
      Gson gson) {
    return instance.provideRestAdapter(endpoint, gson);
  }
}
