/*
 * Sets the Bus and SharedOrderItems fields of OptionalOrderItemsFragment from stored providers,
 * either both at once through injectMembers or one at a time through the static methods. Values
 * are taken from the providers when injection runs, not when the injector is created.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionalOrderItemsFragment_MembersInjector implements MembersInjector<OptionalOrderItemsFragment> {
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<Bus> busProvider;

  public OptionalOrderItemsFragment_MembersInjector(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<OptionalOrderItemsFragment> create(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
    return new OptionalOrderItemsFragment_MembersInjector(sharedOrderItemsProvider, busProvider);
  }

  @Override
  public void injectMembers(OptionalOrderItemsFragment instance) {  
    // A null fragment fails before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedOrderItems = sharedOrderItemsProvider.get();  
    instance.bus = busProvider.get();  
  }

  public static void injectSharedOrderItems(
      OptionalOrderItemsFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectBus(
      OptionalOrderItemsFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
