/*
 * Fills the injected fields of SelectSalonFragment from Dagger providers. injectMembers takes one
 * instance from each of the four providers and assigns it straight to the package-private field,
 * which is why those fields cannot be private. The static inject methods each set a single field
 * from a given provider.
 */
package de.mibetix.reservation.salons;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class SelectSalonFragment_MembersInjector implements MembersInjector<SelectSalonFragment> {
  /**
   * Providers are stored instead of instances, and each injectMembers call asks them again, so
   * their scoping decides whether fragments share objects.
   */
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<StringPreference> selectedSaloonProvider;
  private final Provider<StringPreference> salonsListProvider;
  private final Provider<Bus> busProvider;

  /**
   * Both preference providers share the StringPreference type, so swapping the selectedSaloon and
   * salonsList arguments would still compile but would cross the two preferences.
   */
  public SelectSalonFragment_MembersInjector(Provider<MibetixServiceController> backendProvider, Provider<StringPreference> selectedSaloonProvider, Provider<StringPreference> salonsListProvider, Provider<Bus> busProvider) {  
    this.backendProvider = backendProvider;
    this.selectedSaloonProvider = selectedSaloonProvider;
    this.salonsListProvider = salonsListProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SelectSalonFragment> create(Provider<MibetixServiceController> backendProvider, Provider<StringPreference> selectedSaloonProvider, Provider<StringPreference> salonsListProvider, Provider<Bus> busProvider) {  
      return new SelectSalonFragment_MembersInjector(backendProvider, selectedSaloonProvider, salonsListProvider, busProvider);
  }

  @Override
  public void injectMembers(SelectSalonFragment instance) {  
    // Fails early with a clear message instead of failing later on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
    instance.selectedSaloon = selectedSaloonProvider.get();
    instance.salonsList = salonsListProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * The static variants do no null check, so a null instance fails on the assignment itself.
   */
  public static void injectBackend(SelectSalonFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSelectedSaloon(SelectSalonFragment instance, Provider<StringPreference> selectedSaloonProvider) {
    instance.selectedSaloon = selectedSaloonProvider.get();
  }

  public static void injectSalonsList(SelectSalonFragment instance, Provider<StringPreference> salonsListProvider) {
    instance.salonsList = salonsListProvider.get();
  }

  public static void injectBus(SelectSalonFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
