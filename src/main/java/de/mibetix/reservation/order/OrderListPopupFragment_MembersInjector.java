/*
 * Fills the two injectable fields of an OrderListPopupFragment, the shared order state and the
 * event bus, from providers captured when this injector is built. injectMembers calls get() on
 * each provider and writes the result directly into the fragment, so those fields must not be
 * private. The static helpers set a single field from a caller-supplied provider.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderListPopupFragment_MembersInjector implements MembersInjector<OrderListPopupFragment> {
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<Bus> busProvider;

  public OrderListPopupFragment_MembersInjector(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<OrderListPopupFragment> create(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<Bus> busProvider) {  
      // Same wiring as the constructor, typed as the MembersInjector interface.
      return new OrderListPopupFragment_MembersInjector(
      sharedOrderItemsProvider,
      busProvider);
  }

  @Override
  public void injectMembers(OrderListPopupFragment instance) {
    // Null is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in declaration order; if the first get() throws, bus is left untouched.
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectSharedOrderItems(
      OrderListPopupFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectBus(
      OrderListPopupFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
