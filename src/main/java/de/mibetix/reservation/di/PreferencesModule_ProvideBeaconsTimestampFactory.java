/*
 * Adapts PreferencesModule.provideBeaconsTimestamp to the Factory interface. The module and a
 * SharedPreferences provider are stored at construction, and each get() pulls the store and passes
 * it to the module method.
 */
package de.mibetix.reservation.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.mibetix.reservation.di.prefs.LongPreference;

import javax.inject.Provider;

public final class PreferencesModule_ProvideBeaconsTimestampFactory implements Factory<LongPreference> {
  private final PreferencesModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesModule_ProvideBeaconsTimestampFactory(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LongPreference get() {  
    // Nothing is cached here: every call builds a new LongPreference, and a null result throws
    // NullPointerException with the quoted message instead of being handed on.
    return Preconditions.checkNotNull(
        module.provideBeaconsTimestamp(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LongPreference> create(PreferencesModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesModule_ProvideBeaconsTimestampFactory(module, preferencesProvider);
  }

  /** Proxies {@link PreferencesModule#provideBeaconsTimestamp(SharedPreferences)}. */
  public static LongPreference proxyProvideBeaconsTimestamp(PreferencesModule instance, SharedPreferences preferences) {
    // Skips both the provider lookup and the null check; the caller supplies the store directly.
    return instance.provideBeaconsTimestamp(preferences);
  }
}
