/*
 * Adapts PreferencesModule.provideSalonsList to the Factory interface. The module and a
 * SharedPreferences provider are fixed at construction; get() fetches the store and delegates to
 * the module each time it runs.
 */
package de.mibetix.reservation.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSalonsListFactory implements Factory<StringPreference> {
  private final PreferencesModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesModule_ProvideSalonsListFactory(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {  
    // Each call yields a new StringPreference for the salons_list key; a null result throws
    // NullPointerException carrying the quoted message.
    return Preconditions.checkNotNull(
        module.provideSalonsList(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesModule_ProvideSalonsListFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#provideSalonsList(SharedPreferences)}. */
  public static StringPreference proxyProvideSalonsList(PreferencesModule instance, SharedPreferences preferences) {
    // Bypasses the provider and the null check, so a null from the module is returned as is.
    return instance.provideSalonsList(preferences);
  }
}
