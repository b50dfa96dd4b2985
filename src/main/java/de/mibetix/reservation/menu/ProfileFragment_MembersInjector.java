/*
 * Fills the six injected fields of ProfileFragment from Providers, calling get() at injection
 * time. The providers are handed over once through create or the constructor. injectMembers then
 * sets all six fields in a fixed order, and each static inject method sets a single field from a
 * provider passed to it.
 */
package de.mibetix.reservation.menu;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.order.SharedOrderItems;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  /**
   * The three StringPreference providers share one type and are told apart only by position, so
   * swapping constructor arguments would silently cross the session, salon and password
   * preferences.
   */
  private final Provider<StringPreference> sessionPreferenceProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<StringPreference> passwordSettingProvider;
  private final Provider<Bus> busProvider;
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<MibetixServiceController> backendProvider;

  public ProfileFragment_MembersInjector(
      Provider<StringPreference> sessionPreferenceProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<MibetixServiceController> backendProvider) {
    this.sessionPreferenceProvider = sessionPreferenceProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.passwordSettingProvider = passwordSettingProvider;
    this.busProvider = busProvider;
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.backendProvider = backendProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, typed as MembersInjector.
   */
  public static MembersInjector<ProfileFragment> create(
      Provider<StringPreference> sessionPreferenceProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<MibetixServiceController> backendProvider) {
    return new ProfileFragment_MembersInjector(
        sessionPreferenceProvider,
        selectedSaloonSettingProvider,
        passwordSettingProvider,
        busProvider,
        sharedOrderItemsProvider,
        backendProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null instance fails with a descriptive exception before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called anew on every injection, so the provider's scope decides whether fragments
    // share an instance.
    instance.sessionPreference = sessionPreferenceProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.passwordSetting = passwordSettingProvider.get();
    instance.bus = busProvider.get();
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.backend = backendProvider.get();
  }

  /**
   * Each of these static setters assigns one field and does no null check on the instance.
   */
  public static void injectSessionPreference(ProfileFragment instance,
      Provider<StringPreference> sessionPreferenceProvider) {
    instance.sessionPreference = sessionPreferenceProvider.get();
  }

  public static void injectSelectedSaloonSetting(ProfileFragment instance,
      Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectPasswordSetting(ProfileFragment instance,
      Provider<StringPreference> passwordSettingProvider) {
    instance.passwordSetting = passwordSettingProvider.get();
  }

  public static void injectBus(ProfileFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectSharedOrderItems(ProfileFragment instance,
      Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectBackend(ProfileFragment instance,
      Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
