/*
 * Fills the four injected fields of a BeaconMessageReceiver, calling each provider once per field
 * every time injectMembers runs. BeaconMessageReceiver injects itself at the start of each
 * onReceive, so each broadcast gets values fetched at that moment. The constructor and create only
 * store the providers; nothing is fetched until injection. The fields are package-visible, so this
 * class must stay in the receiver's package to assign them.
 */
package de.mibetix.reservation;

import dagger.MembersInjector;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.di.prefs.LongPreference;
import de.mibetix.reservation.di.prefs.StringPreference;

import javax.inject.Provider;

public final class BeaconMessageReceiver_MembersInjector implements MembersInjector<BeaconMessageReceiver> {
  private final Provider<MibetixServiceController> backendProvider;
  private final Provider<StringPreference> sessionSettingProvider;
  private final Provider<StringPreference> selectedSaloonSettingProvider;
  private final Provider<LongPreference> beaconTimestampProvider;

  public BeaconMessageReceiver_MembersInjector(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<LongPreference> beaconTimestampProvider) {
    this.backendProvider = backendProvider;
    this.sessionSettingProvider = sessionSettingProvider;
    this.selectedSaloonSettingProvider = selectedSaloonSettingProvider;
    this.beaconTimestampProvider = beaconTimestampProvider;
  }

  public static MembersInjector<BeaconMessageReceiver> create(
      Provider<MibetixServiceController> backendProvider,
      Provider<StringPreference> sessionSettingProvider,
      Provider<StringPreference> selectedSaloonSettingProvider,
      Provider<LongPreference> beaconTimestampProvider) {
    return new BeaconMessageReceiver_MembersInjector(
        backendProvider, sessionSettingProvider, selectedSaloonSettingProvider, beaconTimestampProvider);
  }

  @Override
  public void injectMembers(BeaconMessageReceiver instance) {
    // A null receiver fails at once with a NullPointerException, before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment order does not matter here; no provider depends on a field set earlier.
    instance.backend = backendProvider.get();
    instance.sessionSetting = sessionSettingProvider.get();
    instance.selectedSaloonSetting = selectedSaloonSettingProvider.get();
    instance.beaconTimestamp = beaconTimestampProvider.get();
  }
}
