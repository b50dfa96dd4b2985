/*
 * Implements Dagger's MembersInjector for LoginFragment, holding one Provider per injected field:
 * backend, the four StringPreference fields and the Bus. injectMembers rejects a null fragment
 * with a NullPointerException, then assigns each field from its provider. It calls get() on every
 * injection, so each provider's own scoping decides whether instances are shared. The static
 * inject methods each set a single field on a given fragment without an injector instance.
 */
package de.mibetix.reservation.login;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<MibetixServiceController> backendProvider;

  /**
   * Four providers share the type Provider<StringPreference>, so only their position in the
   * constructor and in create tells them apart. Passing them in another order compiles fine but
   * puts the wrong preference into a field, for example the password preference into
   * sessionSetting.
   */
  private final Provider<StringPreference> selectedSaloonProvider;

  private final Provider<StringPreference> sessionSettingProvider;

  private final Provider<StringPreference> usernameSettingProvider;

  private final Provider<StringPreference> passwordSettingProvider;

  private final Provider<Bus> busProvider;

  public LoginFragment_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider) {
    this.backendProvider = backendProvider;
    this.selectedSaloonProvider = selectedSaloonProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.usernameSettingProvider = usernameSettingProvider;
    this.passwordSettingProvider = passwordSettingProvider;
    this.busProvider = busProvider;
  }

  /**
   * Takes its parameters in the same order as the constructor.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> usernameSettingProvider,
      Provider<StringPreference> passwordSettingProvider,
      Provider<Bus> busProvider) {
    return new LoginFragment_MembersInjector(
        backendProvider,
        selectedSaloonProvider,
        sessionSettingProvider,
        usernameSettingProvider,
        passwordSettingProvider,
        busProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No assignment depends on another, so their order has no effect on the result.
    instance.backend = backendProvider.get();
    instance.selectedSaloon = selectedSaloonProvider.get();
    instance.sessionSetting = sessionSettingProvider.get();
    instance.usernameSetting = usernameSettingProvider.get();
    instance.passwordSetting = passwordSettingProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectBackend(
      LoginFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSelectedSaloon(
      LoginFragment instance, Provider<StringPreference> selectedSaloonProvider) {
    instance.selectedSaloon = selectedSaloonProvider.get();
  }

  public static void injectSessionSetting(
      LoginFragment instance, Provider<StringPreference> sessionSettingProvider) {
    instance.sessionSetting = sessionSettingProvider.get();
  }

  public static void injectUsernameSetting(
      LoginFragment instance, Provider<StringPreference> usernameSettingProvider) {
    instance.usernameSetting = usernameSettingProvider.get();
  }

  public static void injectPasswordSetting(
      LoginFragment instance, Provider<StringPreference> passwordSettingProvider) {
    instance.passwordSetting = passwordSettingProvider.get();
  }

  public static void injectBus(LoginFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
