/*
 * Adapts PreferencesModule.providePassword to the Factory interface. It keeps the module and a
 * SecurePreferences provider, and on each get() it fetches the store and asks the module for the
 * password wrapper.
 */
package de.mibetix.reservation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

import com.securepreferences.SecurePreferences;

public final class PreferencesModule_ProvidePasswordFactory implements Factory<StringPreference> {
  private final PreferencesModule module;
  private final Provider<SecurePreferences> preferencesProvider;

  public PreferencesModule_ProvidePasswordFactory(PreferencesModule module, Provider<SecurePreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {  
    // A fresh StringPreference is built on every call, and a null from the module throws
    // NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        module.providePassword(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(PreferencesModule module, Provider<SecurePreferences> preferencesProvider) {
    return new PreferencesModule_ProvidePasswordFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#providePassword(SecurePreferences)}. */
  public static StringPreference proxyProvidePassword(PreferencesModule instance, SecurePreferences preferences) {
    // Calls the module method directly, with no provider lookup and no null check.
    return instance.providePassword(preferences);
  }
}
