/*
 * Fills the four injected fields of an active-appointments fragment, as a Dagger members injector:
 * the session and selected-salon preferences, the backend controller and the event bus. Each field
 * has its own provider, stored by the constructor and the create factory in the same argument
 * order.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class ActiveAppointmentsFragment_MembersInjector implements MembersInjector<ActiveAppointmentsFragment> {
  private final Provider<StringPreference> sessionSettingProvider;

  private final Provider<StringPreference> selectedSaloonSettingProvider;

  private final Provider<MibetixServiceController> backendProvider;

  private final Provider<Bus> busProvider;

  public ActiveAppointmentsFragment_MembersInjector(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider, Provider<Bus> busProvider) {
    this.sessionSettingProvider = sessionSettingProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.backendProvider = backendProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static factory taking the providers in the constructor's order.
   */
  public static MembersInjector<ActiveAppointmentsFragment> create(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider, Provider<Bus> busProvider) {
    return new ActiveAppointmentsFragment_MembersInjector(sessionSettingProvider, selectedSaloonSettingProvider, backendProvider, busProvider);
  }

  @Override
  public void injectMembers(ActiveAppointmentsFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls every provider once per injection, in field order.
    instance.sessionSetting = sessionSettingProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.backend = backendProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Static single-field setters for callers that need one field; unlike injectMembers they skip
   * the null check.
   */
  public static void injectSessionSetting(ActiveAppointmentsFragment instance,
      Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSelectedSaloonSetting(ActiveAppointmentsFragment instance,
      Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBackend(ActiveAppointmentsFragment instance,
      Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectBus(ActiveAppointmentsFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
