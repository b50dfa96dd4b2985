/*
 * Sets the five injected fields of an AppointmentFragment from their providers. injectMembers
 * takes a value from each provider on every call and writes it into the fragment's package-visible
 * fields, so whether the fragment shares an instance with others depends on the provider. A null
 * fragment is rejected with a NullPointerException before any field is touched. The static inject
 * methods each set only one field from the provider they are given, for callers that fill fields
 * one at a time.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class AppointmentFragment_MembersInjector implements MembersInjector<AppointmentFragment> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<Bus> busProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<StringPreference> sessionSettingProvider;
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;

  /**
   * Only stores the providers; nothing is taken from them until injectMembers or a static inject
   * method runs.
   */
  public AppointmentFragment_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<Bus> busProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider) {  
    this.backendProvider = backendProvider;
    this.busProvider = busProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
  }

  /**
   * Same as calling the constructor; it exists so callers can obtain the injector as a
   * MembersInjector.
   */
  public static MembersInjector<AppointmentFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<Bus> busProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider) {  
    return new AppointmentFragment_MembersInjector(backendProvider, busProvider, selectedSaloonSettingProvider, sessionSettingProvider, sharedOrderItemsProvider);
  }

  @Override
  public void injectMembers(AppointmentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are plain assignments with no checks, so a provider that yields null leaves that
    // field null.
    instance.backend = backendProvider.get();
    instance.bus = busProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.sessionSetting = sessionSettingProvider.get();
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectBackend(AppointmentFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectBus(AppointmentFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectSelectedSaloonSetting(AppointmentFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectSessionSetting(AppointmentFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSharedOrderItems(AppointmentFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }
}
