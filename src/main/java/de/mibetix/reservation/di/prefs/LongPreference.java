package de.mibetix.reservation.di.prefs;

import android.content.SharedPreferences;

/**
 * One long value stored under a fixed key; get() is 0 while nothing is stored.
 */
public class LongPreference {
  private final SharedPreferences preferences;
  private final String key;

  public LongPreference(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  public long get() {
    // 0 when unset, so only isSet() tells a stored 0 from no value.
    return preferences.getLong(key, 0);
  }

  public boolean isSet() {
    return preferences.contains(key);
  }

  public void set(long value) {
    // apply() writes to disk in the background; a get() right after already sees the new value.
    preferences.edit().putLong(key, value).apply();
  }

  public void delete() {
    // After delete, get() returns 0 again and isSet() returns false.
    preferences.edit().remove(key).apply();
  }
}
