/*
 * Fills a SocialMediaFragment's backend and picasso fields from two Providers. injectMembers
 * rejects a null fragment and then sets both fields, while the static injectBackend and
 * injectPicasso each set one. create only wraps the providers in a new injector. Each injection
 * calls get on its provider again, so whether instances are shared depends on that provider.
 */
package de.mibetix.reservation.social_media;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;

import javax.inject.Provider;

public final class SocialMediaFragment_MembersInjector
    implements MembersInjector<SocialMediaFragment> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<Picasso> picassoProvider;

  public SocialMediaFragment_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<Picasso> picassoProvider) {
    this.backendProvider = backendProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SocialMediaFragment> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<Picasso> picassoProvider) {
    return new SocialMediaFragment_MembersInjector(backendProvider, picassoProvider);
  }

  @Override
  public void injectMembers(SocialMediaFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // backend is set first and then picasso, so if the picasso provider throws, backend is already
    // set.
    instance.backend = backendProvider.get();
    instance.picasso = picassoProvider.get();
  }

  public static void injectBackend(
      SocialMediaFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }

  public static void injectPicasso(
      SocialMediaFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
