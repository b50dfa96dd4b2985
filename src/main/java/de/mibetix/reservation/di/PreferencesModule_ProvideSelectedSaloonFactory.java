/*
 * Adapts PreferencesModule.provideSelectedSaloon to the Factory interface. It stores the module
 * and a SharedPreferences provider, and each get() obtains the store and has the module wrap the
 * selected_salon key.
 */
package de.mibetix.reservation.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSelectedSaloonFactory implements Factory<StringPreference> {
  private final PreferencesModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesModule_ProvideSelectedSaloonFactory(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StringPreference get() {  
    // This class does no caching: every call creates another StringPreference, and a null result
    // raises NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        module.provideSelectedSaloon(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringPreference> create(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesModule_ProvideSelectedSaloonFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#provideSelectedSaloon(SharedPreferences)}. */
  public static StringPreference proxyProvideSelectedSaloon(PreferencesModule instance, SharedPreferences preferences) {
    // Uses the given store without a provider lookup and returns the module result unchecked.
    return instance.provideSelectedSaloon(preferences);
  }
}
