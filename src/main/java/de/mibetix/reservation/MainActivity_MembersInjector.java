/*
 * Fills a MainActivity's six injected fields from javax.inject providers: the session,
 * selected-salon, username and password string preferences, the backend controller and the Otto
 * bus. The providers are kept from construction; the static create factory just calls the
 * constructor. injectMembers asks each provider for one value and writes it straight into the
 * activity's fields, so those fields must be visible from this package. The static inject methods
 * do the same for a single field with a provider the caller passes in.
 */
package de.mibetix.reservation;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Four of the six providers share the type Provider<StringPreference>, so only the constructor's
   * argument order decides which preference lands in which field; swapping two of them still
   * compiles but crosses the settings.
   */
  private final Provider<StringPreference> sessionSettingProvider;

  private final Provider<StringPreference> selectedSaloonSettingProvider;

  private final Provider<MibetixServiceController> backendProvider;

  private final Provider<StringPreference> usernameSettingProvider;

  private final Provider<StringPreference> passwordSettingProvider;

  private final Provider<Bus> busProvider;

  public MainActivity_MembersInjector(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider) {
    this.sessionSettingProvider = sessionSettingProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.backendProvider = backendProvider;
    this.usernameSettingProvider = usernameSettingProvider;
    this.passwordSettingProvider = passwordSettingProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider) {    return new MainActivity_MembersInjector(
        sessionSettingProvider,
        selectedSaloonSettingProvider,
        backendProvider,
        usernameSettingProvider,
        passwordSettingProvider,
        busProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any provider is asked for a value, so a bad call triggers
    // no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection, and the provider decides whether it hands back a
    // shared or a fresh instance. Fields are written top to bottom, so if one provider throws, the
    // fields before it stay set and the later ones are left untouched.
    instance.sessionSetting = sessionSettingProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.backend = backendProvider.get();
    instance.usernameSetting = usernameSettingProvider.get();
    instance.passwordSetting = passwordSettingProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * The single-field inject methods skip the null check that injectMembers does; a null activity
   * fails with a NullPointerException on the assignment itself.
   */
  public static void injectSessionSetting(
      MainActivity instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectSelectedSaloonSetting(
      MainActivity instance, Provider<StringPreference> selectedSaloonSettingProvider) {
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }

  public static void injectBackend(
      MainActivity instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectUsernameSetting(
      MainActivity instance, Provider<StringPreference> usernameSettingProvider) {
    instance.usernameSetting = usernameSettingProvider.get();
  }

  public static void injectPasswordSetting(
      MainActivity instance, Provider<StringPreference> passwordSettingProvider) {
    instance.passwordSetting = passwordSettingProvider.get();
  }

  public static void injectBus(
      MainActivity instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
