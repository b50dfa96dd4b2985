/*
 * Fills the three injected fields of SelectSaloonPopupFragment from Dagger providers by assigning
 * the package-private fields directly. injectMembers takes one instance from each provider on
 * every call, and the static inject methods set a single field from the given provider.
 */
package de.mibetix.reservation.salons;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class SelectSaloonPopupFragment_MembersInjector implements MembersInjector<SelectSaloonPopupFragment> {
  private final Provider<StringPreference> selectedSaloonProvider;
  private final Provider<StringPreference> salonsListProvider;
  private final Provider<Bus> busProvider;

  /**
   * Both preference providers have the StringPreference type, so only the argument order keeps the
   * selected salon and the salon list apart.
   */
  public SelectSaloonPopupFragment_MembersInjector(Provider<StringPreference> selectedSaloonProvider, Provider<StringPreference> salonsListProvider, Provider<Bus> busProvider) {  
    this.selectedSaloonProvider = selectedSaloonProvider;
    this.salonsListProvider = salonsListProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SelectSaloonPopupFragment> create(Provider<StringPreference> selectedSaloonProvider, Provider<StringPreference> salonsListProvider, Provider<Bus> busProvider) {  
      return new SelectSaloonPopupFragment_MembersInjector(selectedSaloonProvider, salonsListProvider, busProvider);
  }

  @Override
  public void injectMembers(SelectSaloonPopupFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.selectedSaloon = selectedSaloonProvider.get();
    instance.salonsList = salonsListProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * There is no null check here, so the assignment throws on a null instance.
   */
  public static void injectSelectedSaloon(SelectSaloonPopupFragment instance, Provider<StringPreference> selectedSaloonProvider) {
    instance.selectedSaloon = selectedSaloonProvider.get();
  }

  public static void injectSalonsList(SelectSaloonPopupFragment instance, Provider<StringPreference> salonsListProvider) {
    instance.salonsList = salonsListProvider.get();
  }

  public static void injectBus(SelectSaloonPopupFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
