/*
 * Sets the five @Inject fields of MainOrderItemsFragment from providers held by this injector.
 * create builds an injector from the providers, injectMembers fills all fields of a fragment in
 * one call, and the static inject methods each set a single field from a provider passed in. Each
 * assignment calls get() when injection runs, so whether fragments share one instance depends on
 * how each provider is bound.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class MainOrderItemsFragment_MembersInjector implements MembersInjector<MainOrderItemsFragment> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<StringPreference> sessionSettingProvider;
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<Bus> busProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public MainOrderItemsFragment_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
    this.backendProvider = backendProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MainOrderItemsFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
    return new MainOrderItemsFragment_MembersInjector(backendProvider, selectedSaloonSettingProvider, sessionSettingProvider, sharedOrderItemsProvider, busProvider);
  }

  @Override
  public void injectMembers(MainOrderItemsFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target fields are package-private, which is why this injector sits in the same package
    // as the fragment.
    instance.backend = backendProvider.get();  
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();  
    instance.sessionSetting = sessionSettingProvider.get();  
    instance.sharedOrderItems = sharedOrderItemsProvider.get();  
    instance.bus = busProvider.get();  
  }

  /**
   * Sets one field on its own, for callers that inject members separately.
   */
  public static void injectBackend(
      MainOrderItemsFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      MainOrderItemsFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectSessionSetting(
      MainOrderItemsFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSharedOrderItems(
      MainOrderItemsFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectBus(
      MainOrderItemsFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
