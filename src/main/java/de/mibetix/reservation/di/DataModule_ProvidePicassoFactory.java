/*
 * Adapts DataModule's Picasso method to a Factory: get resolves the Application provider, passes
 * the result to the module and throws if the module returns null. The factory keeps no instance,
 * so every get calls the module again; the component wraps it in DoubleCheck to cache one Picasso.
 */
package de.mibetix.reservation.di;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final DataModule module;
  private final Provider<Application> appProvider;

  public DataModule_ProvidePicassoFactory(DataModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(
        module.providePicasso(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvidePicassoFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#providePicasso(Application)}. */
  public static Picasso proxyProvidePicasso(DataModule instance, Application app) {
    // Calls the module directly, without the Application provider and without get's null check.
    return instance.providePicasso(app);
  }
}
