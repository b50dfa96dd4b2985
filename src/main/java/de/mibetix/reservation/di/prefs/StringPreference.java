package de.mibetix.reservation.di.prefs;

import android.content.SharedPreferences;

/**
 * One string value stored under a fixed key; get() is null while nothing is stored.
 */
public class StringPreference {
  private final SharedPreferences preferences;
  private final String key;

  public StringPreference(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  public String get() {
    // Null when unset. isSet() tells this apart from a stored value.
    return preferences.getString(key, null);
  }

  public boolean isSet() {
    return preferences.contains(key);
  }

  public void set(String value) {
    // apply() writes to disk in the background; a get() right after already sees the new value.
    preferences.edit().putString(key, value).apply();
  }

  public void delete() {
    // After delete, get() returns null again and isSet() returns false.
    preferences.edit().remove(key).apply();
  }
}
