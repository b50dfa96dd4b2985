/*
 * Supplies the Endpoint. On each get() call, the Application from appProvider goes to
 * ApiModule.provideEndpoint, and a null result raises a NullPointerException. create builds the
 * factory, and the proxy method calls the module without the null check.
 */
package de.mibetix.reservation.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Endpoint;

public final class ApiModule_ProvideEndpointFactory implements Factory<Endpoint> {
  private final ApiModule module;
  private final Provider<Application> appProvider;

  public ApiModule_ProvideEndpointFactory(ApiModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override public Endpoint get() {
    // No instance is cached here, so any single-instance behaviour has to come from a scoped
    // wrapper around this factory.
    return Preconditions.checkNotNull(module.provideEndpoint(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Endpoint> create(ApiModule module, Provider<Application> appProvider) {
    return new ApiModule_ProvideEndpointFactory(module, appProvider);
  }

  /** Proxies {@link ApiModule#provideEndpoint(Application)}. */
  public static Endpoint proxyProvideEndpoint(ApiModule instance, Application app) {
    return instance.provideEndpoint(app);
  }
}
