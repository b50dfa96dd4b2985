/*
 * Adapts PreferencesModule.provideUsername to the Factory interface. It keeps the module and a
 * SecurePreferences provider, and each get() fetches that store and has the module wrap the
 * username key.
 */
package de.mibetix.reservation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

import com.securepreferences.SecurePreferences;

public final class PreferencesModule_ProvideUsernameFactory implements Factory<StringPreference> {
  private final PreferencesModule module;
  private final Provider<SecurePreferences> preferencesProvider;

  public PreferencesModule_ProvideUsernameFactory(PreferencesModule module, Provider<SecurePreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {  
    // No caching: every call returns a new StringPreference, and a null from the module throws
    // NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        module.provideUsername(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(PreferencesModule module, Provider<SecurePreferences> preferencesProvider) {
    return new PreferencesModule_ProvideUsernameFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#provideUsername(SecurePreferences)}. */
  public static StringPreference proxyProvideUsername(PreferencesModule instance, SecurePreferences preferences) {
    // Skips the provider lookup and the null check, passing the caller's store straight through.
    return instance.provideUsername(preferences);
  }
}
