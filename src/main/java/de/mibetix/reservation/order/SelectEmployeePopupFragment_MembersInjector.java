/*
 * Sets the three injected fields of SelectEmployeePopupFragment from their providers, calling
 * get() once per field on each injection. injectMembers fills all three fields and rejects a null
 * instance with NullPointerException. Each static inject method sets a single field, and create is
 * a factory around the constructor.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectEmployeePopupFragment_MembersInjector implements MembersInjector<SelectEmployeePopupFragment> {
  /**
   * Kept for the injector's lifetime; whether get() returns a shared or a new object depends on
   * the provider passed in.
   */
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<Bus> busProvider;

  public SelectEmployeePopupFragment_MembersInjector(Provider<SharedOrderItems> sharedOrderItemsProvider, Provider<Picasso> picassoProvider, Provider<Bus> busProvider) {  
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.picassoProvider = picassoProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SelectEmployeePopupFragment> create(Provider<SharedOrderItems> sharedOrderItemsProvider, Provider<Picasso> picassoProvider, Provider<Bus> busProvider) {  
      return new SelectEmployeePopupFragment_MembersInjector(sharedOrderItemsProvider, picassoProvider, busProvider);
  }

  @Override
  public void injectMembers(SelectEmployeePopupFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, which works because they are package-private and this
    // class sits in the same package.
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.picasso = picassoProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectSharedOrderItems(SelectEmployeePopupFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }  

  public static void injectPicasso(SelectEmployeePopupFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }  

  public static void injectBus(SelectEmployeePopupFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }  
}
