/*
 * Sets the backend controller field of a news pager fragment from a provider, as a Dagger members
 * injector. injectMembers throws NullPointerException for a null fragment and calls the provider
 * each time. injectBackend does the same assignment as a static helper without that check, so a
 * null fragment fails there at the field write instead.
 */
package de.mibetix.reservation.news;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;

import javax.inject.Provider;

public final class NewsPagerFragment_MembersInjector implements MembersInjector<NewsPagerFragment> {
  private final Provider<MibetixServiceController> backendProvider;

  public NewsPagerFragment_MembersInjector(Provider<MibetixServiceController> backendProvider) {
    this.backendProvider = backendProvider;
  }

  public static MembersInjector<NewsPagerFragment> create(
      Provider<MibetixServiceController> backendProvider) {
    return new NewsPagerFragment_MembersInjector(backendProvider);
  }

  @Override
  public void injectMembers(NewsPagerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
  }

  public static void injectBackend(
      NewsPagerFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
