/*
 * Sets a ServicesFragment's backend field from a Provider, either through an injector made by
 * create and run via injectMembers, or through the static injectBackend. Each call asks the
 * provider again, so that provider decides whether the controller is shared or new.
 */
package de.mibetix.reservation.services;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;

import javax.inject.Provider;

public final class ServicesFragment_MembersInjector
    implements MembersInjector<ServicesFragment> {
  private final Provider<MibetixServiceController> backendProvider;

  public ServicesFragment_MembersInjector(Provider<MibetixServiceController> backendProvider) {
    this.backendProvider = backendProvider;
  }

  public static MembersInjector<ServicesFragment> create(
      Provider<MibetixServiceController> backendProvider) {
    return new ServicesFragment_MembersInjector(backendProvider);
  }

  @Override
  public void injectMembers(ServicesFragment instance) {
    // A null target fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
  }

  public static void injectBackend(
      ServicesFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
