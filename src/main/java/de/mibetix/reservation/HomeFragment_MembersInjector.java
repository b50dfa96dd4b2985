/*
 * Fills HomeFragment's four injected fields from providers, calling get() once per field on each
 * injection. The constructor and create only keep the providers. injectMembers sets all four
 * fields at once, while the static inject methods each set a single field on a given instance.
 * HomeFragment runs this in onCreate, before it uses any of the fields.
 */
package de.mibetix.reservation;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Three providers share the type StringPreference, so they are told apart only by their position
   * in the constructor and in create, and swapping arguments would swap the preferences.
   */
  private final Provider<StringPreference> sessionSettingProvider;

  private final Provider<StringPreference> salonsListProvider;

  private final Provider<StringPreference> selectedSaloonSettingProvider;

  private final Provider<MibetixServiceController> backendProvider;

  public HomeFragment_MembersInjector(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> salonsListProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider) {
    this.sessionSettingProvider = sessionSettingProvider;
    this.salonsListProvider = salonsListProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.backendProvider = backendProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> salonsListProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider) {
    return new HomeFragment_MembersInjector(
        sessionSettingProvider, salonsListProvider, selectedSaloonSettingProvider, backendProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionSetting = sessionSettingProvider.get();
    instance.salonsList = salonsListProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.backend = backendProvider.get();
  }

  /**
   * Sets only this field and leaves the other three as they were.
   */
  public static void injectSessionSetting(
      HomeFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSalonsList(
      HomeFragment instance, Provider<StringPreference> salonsListProvider) {
    instance.salonsList = salonsListProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      HomeFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBackend(
      HomeFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
