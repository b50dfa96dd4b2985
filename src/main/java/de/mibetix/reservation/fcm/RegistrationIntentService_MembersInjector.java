/*
 * Implements Dagger's MembersInjector for RegistrationIntentService, filling its backend field
 * from a Provider of MibetixServiceController. create wraps the provider. injectMembers rejects a
 * null target with a NullPointerException, then calls get() on every injection, so the provider's
 * own scoping decides whether instances are shared. The static injectBackend does the same
 * assignment on a given instance without an injector object.
 */
package de.mibetix.reservation.fcm;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<MibetixServiceController> backendProvider;

  public RegistrationIntentService_MembersInjector(
      Provider<MibetixServiceController> backendProvider) {
    this.backendProvider = backendProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(
      Provider<MibetixServiceController> backendProvider) {
    return new RegistrationIntentService_MembersInjector(backendProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
  }

  public static void injectBackend(
      RegistrationIntentService instance,
      Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
