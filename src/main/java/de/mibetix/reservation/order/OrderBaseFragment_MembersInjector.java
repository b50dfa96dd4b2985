/*
 * Fills the eight injectable fields of an OrderBaseFragment from providers captured when this
 * injector is built through create or the constructor. injectMembers calls get() on each provider
 * and assigns the result straight to the fragment's field, in the order the fields are declared
 * here. Because the fields are assigned directly, the fragment's fields must not be private. The
 * static inject methods set one field from a caller-supplied provider and leave the rest alone.
 */
package de.mibetix.reservation.order;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class OrderBaseFragment_MembersInjector implements MembersInjector<OrderBaseFragment> {
  private final Provider<SharedOrderItems> sharedOrderItemsProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<StringPreference> sessionSettingProvider;
  private final Provider<StringPreference> usernameSettingProvider;
  private final Provider<StringPreference> passwordSettingProvider;
  private final Provider<StringPreference> salonsListProvider;
  private final Provider<Bus> busProvider;

  /**
   * Five of the parameters share the StringPreference type, so which setting feeds which field
   * depends only on argument position. Swapping two of them still compiles but crosses the
   * settings.
   */
  public OrderBaseFragment_MembersInjector(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<StringPreference> salonsListProvider,
      Provider<Bus> busProvider) {  
    this.sharedOrderItemsProvider = sharedOrderItemsProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.backendProvider = backendProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.usernameSettingProvider = usernameSettingProvider;
    this.passwordSettingProvider = passwordSettingProvider;
    this.salonsListProvider = salonsListProvider;
    this.busProvider = busProvider;
  }

  /**
   * Same wiring as the constructor, returned as the MembersInjector interface so callers need not
   * name this class.
   */
  public static MembersInjector<OrderBaseFragment> create(
      Provider<SharedOrderItems> sharedOrderItemsProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<StringPreference> salonsListProvider,
      Provider<Bus> busProvider) {  
      return new OrderBaseFragment_MembersInjector(
      sharedOrderItemsProvider,
      selectedSaloonSettingProvider,
      backendProvider,
      sessionSettingProvider,
      usernameSettingProvider,
      passwordSettingProvider,
      salonsListProvider,
      busProvider);
  }

  @Override
  public void injectMembers(OrderBaseFragment instance) {
    // Rejects null up front with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection. If one throws, the fields before it stay set and
    // the ones after it keep their old values.
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.backend = backendProvider.get();
    instance.sessionSetting = sessionSettingProvider.get();
    instance.usernameSetting = usernameSettingProvider.get();
    instance.passwordSetting = passwordSettingProvider.get();
    instance.salonsList = salonsListProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Each static helper calls get() on the given provider and writes only its own field. This lets
   * a caller refill one dependency without running the full injection.
   */
  public static void injectSharedOrderItems(
      OrderBaseFragment instance, Provider<SharedOrderItems> sharedOrderItemsProvider) {
    instance.sharedOrderItems = sharedOrderItemsProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      OrderBaseFragment instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBackend(
      OrderBaseFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSessionSetting(
      OrderBaseFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectUsernameSetting(
      OrderBaseFragment instance, Provider<StringPreference> usernameSettingProvider) {
    instance.usernameSetting = usernameSettingProvider.get();
  }

  public static void injectPasswordSetting(
      OrderBaseFragment instance, Provider<StringPreference> passwordSettingProvider) {
    instance.passwordSetting = passwordSettingProvider.get();
  }

  public static void injectSalonsList(
      OrderBaseFragment instance, Provider<StringPreference> salonsListProvider) {
    instance.salonsList = salonsListProvider.get();
  }

  public static void injectBus(
      OrderBaseFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
