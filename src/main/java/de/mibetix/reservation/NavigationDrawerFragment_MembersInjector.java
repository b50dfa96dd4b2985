/*
 * Fills a NavigationDrawerFragment's four injected fields from providers kept since construction:
 * the session and selected-salon preferences, the backend controller and the Otto bus.
 * injectMembers reads each provider once and assigns the result directly to the fragment's
 * package-visible fields; this has to happen before the fragment's onResume, which reads all four.
 * The static inject methods set one field each from a given provider.
 */
package de.mibetix.reservation;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  /**
   * The two StringPreference providers share a type, so only the constructor's argument order
   * keeps the session and selected-salon settings apart.
   */
  private final Provider<StringPreference> sessionSettingProvider;

  private final Provider<StringPreference> selectedSaloonSettingProvider;

  private final Provider<MibetixServiceController> backendProvider;

  private final Provider<Bus> busProvider;

  public NavigationDrawerFragment_MembersInjector(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<Bus> busProvider) {
    this.sessionSettingProvider = sessionSettingProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.backendProvider = backendProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<Bus> busProvider) {    return new NavigationDrawerFragment_MembersInjector(
        sessionSettingProvider,
        selectedSaloonSettingProvider,
        backendProvider,
        busProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // Rejects a null fragment before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched and assigned top to bottom; if one provider throws, the fields before it
    // stay set.
    instance.sessionSetting = sessionSettingProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.backend = backendProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do no null check, so a null fragment fails on
   * the assignment.
   */
  public static void injectSessionSetting(
      NavigationDrawerFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      NavigationDrawerFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBackend(
      NavigationDrawerFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectBus(
      NavigationDrawerFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
