/*
 * Fills the injected Picasso field of a news fragment from a provider, as a Dagger members
 * injector. injectMembers rejects null with NullPointerException and asks the provider once per
 * call; the static injectPicasso does the same assignment without the null check.
 */
package de.mibetix.reservation.news;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<Picasso> picassoProvider;

  public NewsFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<NewsFragment> create(Provider<Picasso> picassoProvider) {
    return new NewsFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(NewsFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
