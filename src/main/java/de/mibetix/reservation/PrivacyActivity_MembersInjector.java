/*
 * Fills the two injected fields of the privacy screen from providers, either both at once through
 * injectMembers or one at a time through the static helpers. Each call asks its provider again, so
 * the value depends on whatever binding that provider wraps. The fields are package-visible, so
 * this class has to sit in the screen's package.
 */
package de.mibetix.reservation;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {

    private final Provider<MibetixServiceController> backendProvider;

    private final Provider<StringPreference> sessionSettingProvider;

    public PrivacyActivity_MembersInjector(
            Provider<MibetixServiceController> backendProvider,
            Provider<StringPreference> sessionSettingProvider
    ) {
        this.backendProvider = backendProvider;
        this.sessionSettingProvider = sessionSettingProvider;
    }

    public static MembersInjector<PrivacyActivity> create(
            Provider<MibetixServiceController> backendProvider,
            Provider<StringPreference> sessionSettingProvider) {
        return new PrivacyActivity_MembersInjector(backendProvider, sessionSettingProvider);
    }

    @Override
    public void injectMembers(PrivacyActivity instance) {
        // A null target fails at once with a clear message instead of failing later on the first
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.backend = backendProvider.get();
        instance.sessionSetting = sessionSettingProvider.get();
    }

    /**
     * The static helpers set one field each and skip the null check, so a null instance throws on
     * the assignment itself.
     */
    public static void injectBackend(PrivacyActivity instance,
                                     Provider<MibetixServiceController> backendProvider) {
        instance.backend = backendProvider.get();
    }

    public static void injectSessionSetting(PrivacyActivity instance,
                                     Provider<StringPreference> sessionSettingProvider) {
        instance.sessionSetting = sessionSettingProvider.get();
    }
}
