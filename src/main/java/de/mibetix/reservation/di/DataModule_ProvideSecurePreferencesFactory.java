/*
 * Adapts DataModule's secure-preferences method to a Factory over the Application provider: each
 * get resolves the Application, calls the module and throws NullPointerException with a fixed
 * message if the result is null. Nothing is cached here; the component wraps this factory in
 * DoubleCheck, so the module builds the secure store once per component.
 */
package de.mibetix.reservation.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.securepreferences.SecurePreferences;

public final class DataModule_ProvideSecurePreferencesFactory
    implements Factory<SecurePreferences> {
  private final DataModule module;
  private final Provider<Application> appProvider;

  public DataModule_ProvideSecurePreferencesFactory(
      DataModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SecurePreferences get() {
    return Preconditions.checkNotNull(
        module.provideSecurePreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecurePreferences> create(
      DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvideSecurePreferencesFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#provideSecurePreferences(Application)}. */
  public static SecurePreferences proxyProvideSecurePreferences(
      DataModule instance, Application app) {
    // Direct call to the module that bypasses both the Application provider and the null check
    // done in get.
    return instance.provideSecurePreferences(app);
  }
}
