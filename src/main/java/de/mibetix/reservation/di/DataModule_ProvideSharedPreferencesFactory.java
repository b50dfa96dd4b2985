/*
 * Builds the injectable SharedPreferences by asking the Application provider for the app only when
 * get runs. The app is then passed to DataModule.provideSharedPreferences. A null result throws a
 * NullPointerException instead of being injected. The static proxy takes the Application directly
 * and skips the check.
 */
package de.mibetix.reservation.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;
  private final Provider<Application> appProvider;

  public DataModule_ProvideSharedPreferencesFactory(DataModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override public SharedPreferences get() {
    // Example: two gets call the module twice, yet both return the same instance, because the file
    // name never changes.
    return Preconditions.checkNotNull(module.provideSharedPreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvideSharedPreferencesFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#provideSharedPreferences(Application)}. */
  public static SharedPreferences proxyProvideSharedPreferences(DataModule instance, Application app) {
    return instance.provideSharedPreferences(app);
  }
}
