/*
 * Adapts PreferencesModule.provideSession to the Factory interface. Construction stores the module
 * and a SharedPreferences provider; get() fetches the store and delegates to the module on every
 * call.
 */
package de.mibetix.reservation.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSessionFactory implements Factory<StringPreference> {
  private final PreferencesModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesModule_ProvideSessionFactory(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {  
    // Builds a new StringPreference for the session key each time, and a null result throws
    // NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        module.provideSession(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesModule_ProvideSessionFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#provideSession(SharedPreferences)}. */
  public static StringPreference proxyProvideSession(PreferencesModule instance, SharedPreferences preferences) {
    // Direct call on the module with a caller-supplied store; it has no null check.
    return instance.provideSession(preferences);
  }
}
