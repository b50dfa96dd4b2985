/*
 * Fills the selected-salon preference and bus fields of an OpeningTimesFragment from two providers
 * kept since construction. injectMembers rejects a null fragment and then sets both fields. The
 * two static methods each set one field from a provider passed in, with no null check. Each field
 * gets its own get() call on every injection.
 */
package de.mibetix.reservation.menu;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class OpeningTimesFragment_MembersInjector
    implements MembersInjector<OpeningTimesFragment> {
  private final Provider<StringPreference> selectedSaloonSettingProvider;

  private final Provider<Bus> busProvider;

  public OpeningTimesFragment_MembersInjector(
      Provider<StringPreference> selectedSaloonSettingProvider, Provider<Bus> busProvider) {
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<OpeningTimesFragment> create(
      Provider<StringPreference> selectedSaloonSettingProvider, Provider<Bus> busProvider) {
    return new OpeningTimesFragment_MembersInjector(selectedSaloonSettingProvider, busProvider);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void injectMembers(OpeningTimesFragment instance) {
    // The null check comes before either provider is read, so a null fragment leaves both
    // providers untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      OpeningTimesFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBus(
      OpeningTimesFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
