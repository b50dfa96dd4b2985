/*
 * Wraps ApiModule.provideDemoService as a Dagger Factory. get() takes a RestAdapter from its
 * provider, passes it to the module and throws a NullPointerException with the given message if
 * the result is null. create is the static constructor, and the proxy calls the module method
 * directly without that check.
 */
package de.mibetix.reservation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.api.MibetixWebService;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ApiModule_ProvideDemoServiceFactory implements Factory<MibetixWebService> {
  private final ApiModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public ApiModule_ProvideDemoServiceFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override public MibetixWebService get() {
    // Nothing is stored here, so each get() asks the provider and the module again.
    return Preconditions.checkNotNull(module.provideDemoService(restAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MibetixWebService> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    return new ApiModule_ProvideDemoServiceFactory(module, restAdapterProvider);
  }

  /** Proxies {@link ApiModule#provideDemoService(RestAdapter)}. */
  public static MibetixWebService proxyProvideDemoService(ApiModule instance,
      RestAdapter restAdapter) {
    return instance.provideDemoService(restAdapter);
  }
}
