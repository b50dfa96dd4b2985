/*
 * Fills the bus, the shared order state and the selected-salon preference of
 * SelectTimeRegionPopupFragment from their providers. injectMembers sets all three fields after
 * refusing a null instance with NullPointerException. Each static method sets a single field, and
 * create wraps the constructor.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class SelectTimeRegionPopupFragment_MembersInjector implements MembersInjector<SelectTimeRegionPopupFragment> {
  private final Provider<Bus> busProvider;
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<StringPreference> selectedSaloonProvider;

  public SelectTimeRegionPopupFragment_MembersInjector(Provider<Bus> busProvider, Provider<SharedOrderItems> sharedOrderItemsProvider, Provider<StringPreference> selectedSaloonProvider) {  
    this.busProvider = busProvider;
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.selectedSaloonProvider = selectedSaloonProvider;
  }

  public static MembersInjector<SelectTimeRegionPopupFragment> create(Provider<Bus> busProvider, Provider<SharedOrderItems> sharedOrderItemsProvider, Provider<StringPreference> selectedSaloonProvider) {  
      return new SelectTimeRegionPopupFragment_MembersInjector(busProvider, sharedOrderItemsProvider, selectedSaloonProvider);
  }

  @Override
  public void injectMembers(SelectTimeRegionPopupFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get() returns a new or a shared object depends on the provider; the fragment
    // keeps whatever comes back.
    instance.bus = busProvider.get();
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.selectedSaloon = selectedSaloonProvider.get();
  }

  public static void injectBus(SelectTimeRegionPopupFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }  

  public static void injectSharedOrderItems(SelectTimeRegionPopupFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }  

  public static void injectSelectedSaloon(SelectTimeRegionPopupFragment instance, Provider<StringPreference> selectedSaloonProvider) {
    instance.selectedSaloon = selectedSaloonProvider.get();
  }  
}
