/*
 * Fills the backend, selected-salon and session fields of a RegisterFragment from three providers
 * that are stored at construction. injectMembers rejects a null fragment and then sets all three
 * fields, each through its own provider's get(). Whether fragments share a value therefore depends
 * on the scope behind each provider. The static methods each set one field from a provider passed
 * in and do no null check on the fragment.
 */
package de.mibetix.reservation.login;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<MibetixServiceController> backendProvider;

  private final Provider<StringPreference> selectedSaloonProvider;

  private final Provider<StringPreference> sessionProvider;

  /**
   * Providers are stored as given and are read only during injection, so nothing is resolved when
   * the injector is built.
   */
  public RegisterFragment_MembersInjector(Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonProvider,
      Provider<StringPreference> sessionProvider) {
    this.backendProvider = backendProvider;
    this.selectedSaloonProvider = selectedSaloonProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<RegisterFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> selectedSaloonProvider,
      Provider<StringPreference> sessionProvider) {
    return new RegisterFragment_MembersInjector(
        backendProvider, selectedSaloonProvider, sessionProvider);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void injectMembers(RegisterFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
    instance.selectedSaloon = selectedSaloonProvider.get();
    instance.session = sessionProvider.get();
  }

  /**
   * The three static setters can be used one field at a time, each calling get() on its provider
   * again for every use.
   */
  public static void injectBackend(
      RegisterFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectSelectedSaloon(
      RegisterFragment instance, Provider<StringPreference> selectedSaloonProvider) {
    instance.selectedSaloon = selectedSaloonProvider.get();
  }

  public static void injectSession(
      RegisterFragment instance, Provider<StringPreference> sessionProvider) {
    instance.session = sessionProvider.get();
  }
}
