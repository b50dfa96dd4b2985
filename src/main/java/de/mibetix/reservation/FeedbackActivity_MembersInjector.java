/*
 * Fills the three injected fields of a FeedbackActivity from providers, with one get per field
 * each time injectMembers runs. FeedbackActivity injects itself in onCreate, after setContentView,
 * so the backend and both preferences are set before the send button can be clicked. The fields
 * are package-visible, so this class must stay in the activity's package to assign them directly.
 */
package de.mibetix.reservation;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<StringPreference> sessionSettingProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;

  public FeedbackActivity_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider) {
    this.backendProvider = backendProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider) {
    return new FeedbackActivity_MembersInjector(
        backendProvider, sessionSettingProvider, selectedSaloonSettingProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // Rejecting null first keeps a partly filled activity from being possible.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backend = backendProvider.get();
    instance.sessionSetting = sessionSettingProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
  }
}
