/*
 * Binds six named preference entries for injection: five StringPreference and one LongPreference,
 * each wrapping one fixed key in a preferences store. Four read from the plain SharedPreferences
 * binding, while the username and password entries are built over the SecurePreferences binding.
 * Qualifier annotations keep the same-typed StringPreference bindings apart, and @Singleton
 * scoping gives one wrapper per scoped component.
 */
package de.mibetix.reservation.di;

import android.content.SharedPreferences;

import dagger.Provides;

import de.mibetix.reservation.di.prefs.LongPreference;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.login.Password;
import de.mibetix.reservation.login.UserName;
import de.mibetix.reservation.salons.BeaconTimestamp;
import de.mibetix.reservation.salons.SalonsList;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;

import javax.inject.Singleton;

import com.securepreferences.SecurePreferences;

@dagger.Module
public final class PreferencesModule {

    @Provides
    @Singleton
    @SelectedSalon
    StringPreference provideSelectedSaloon(SharedPreferences preferences) {
        // The key string is the storage identity, so renaming it leaves values saved under the old
        // key unread.
        return new StringPreference(preferences, "selected_salon");
    }

    @Provides
    @Singleton
    @SalonsList
    StringPreference provideSalonsList(SharedPreferences preferences) {
        return new StringPreference(preferences, "salons_list");
    }

    @Provides
    @Singleton
    @Session
    StringPreference provideSession(SharedPreferences preferences) {
        return new StringPreference(preferences, "session");
    }

    /**
     * Without its qualifier this would be a second unqualified StringPreference binding, which
     * Dagger rejects as a duplicate.
     */
    @Provides
    @Singleton
    @UserName
    StringPreference provideUsername(SecurePreferences preferences) {
        // Username and password go through the SecurePreferences parameter, so changing that type
        // to SharedPreferences would move them to the plain store.
        return new StringPreference(preferences, "username");
    }

    @Provides
    @Singleton
    @Password
    StringPreference providePassword(SecurePreferences preferences) {
        return new StringPreference(preferences, "password");
    }

    @Provides
    @Singleton
    @BeaconTimestamp
    LongPreference provideBeaconsTimestamp(SharedPreferences preferences) {
        return new LongPreference(preferences, "beacon_timestamp");
    }
}
