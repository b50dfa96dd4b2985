/*
 * Fills the four injectable fields of an OrderSummaryFragment (service controller, shared order
 * state, selected-salon preference and event bus) from providers captured when this injector is
 * built. injectMembers asks each provider once and assigns the results directly, so those fields
 * must not be private. The static helpers each set one field from a caller-supplied provider.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class OrderSummaryFragment_MembersInjector implements MembersInjector<OrderSummaryFragment> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<Bus> busProvider;

  /**
   * Argument order is the only thing tying each provider to its field;
   * selectedSaloonSettingProvider must supply the salon-qualified preference that the fragment
   * parses as salon JSON.
   */
  public OrderSummaryFragment_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<Bus> busProvider) {  
    this.backendProvider = backendProvider;
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<OrderSummaryFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<Bus> busProvider) {  
      // Same wiring as the constructor, typed as the MembersInjector interface.
      return new OrderSummaryFragment_MembersInjector(
      backendProvider,
      sharedOrderItemsProvider,
      selectedSaloonSettingProvider,
      busProvider);
  }

  @Override
  public void injectMembers(OrderSummaryFragment instance) {
    // Null is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in declaration order; a provider that throws leaves the earlier fields set and the
    // later ones untouched.
    instance.backend = backendProvider.get();
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Each static helper writes only its own field, so a caller can swap one dependency without
   * running the full injection.
   */
  public static void injectBackend(
      OrderSummaryFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSharedOrderItems(
      OrderSummaryFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      OrderSummaryFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBus(
      OrderSummaryFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
