/*
 * Fills the session preference, bus and backend fields of a FeedbackFragment from three providers
 * that are given at construction. injectMembers rejects a null fragment and then sets all three
 * fields at once. Each static method sets a single field from a provider that is passed in. Every
 * field is read through get() at injection time, so whether fragments share a value depends on
 * each provider.
 */
package de.mibetix.reservation.menu;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<StringPreference> sessionPreferenceProvider;

  private final Provider<Bus> busProvider;

  private final Provider<MibetixServiceController> backendProvider;

  public FeedbackFragment_MembersInjector(
      Provider<StringPreference> sessionPreferenceProvider,
      Provider<Bus> busProvider,
      Provider<MibetixServiceController> backendProvider) {
    this.sessionPreferenceProvider = sessionPreferenceProvider;
    this.busProvider = busProvider;
    this.backendProvider = backendProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<StringPreference> sessionPreferenceProvider,
      Provider<Bus> busProvider,
      Provider<MibetixServiceController> backendProvider) {
    // create only forwards to the constructor, in the same argument order: session preference,
    // bus, backend.
    return new FeedbackFragment_MembersInjector(sessionPreferenceProvider, busProvider, backendProvider);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void injectMembers(FeedbackFragment instance) {
    // A null fragment throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionPreference = sessionPreferenceProvider.get();
    instance.bus = busProvider.get();
    instance.backend = backendProvider.get();
  }

  public static void injectSessionPreference(
      FeedbackFragment instance, Provider<StringPreference> sessionPreferenceProvider) {
    instance.sessionPreference = sessionPreferenceProvider.get();
  }

  public static void injectBus(
      FeedbackFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectBackend(
      FeedbackFragment instance, Provider<MibetixServiceController> backendProvider) {
    instance.backend = backendProvider.get();
  }
}
