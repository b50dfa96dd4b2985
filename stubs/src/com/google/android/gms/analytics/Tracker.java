// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: send() records each
// hit (the builder's parameters plus the tracker's own, e.g. "&cd" screen name, "&av" app version,
// "&tid" tracking id) in getHits() instead of sending it; while the app is opted out hits are
// dropped.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

  private final GoogleAnalytics analytics;
  private final Map<String, String> params = new HashMap<>();
  private final List<Map<String, String>> hits = new ArrayList<>();

  Tracker(GoogleAnalytics analytics, String trackingId) {
    this.analytics = analytics;
    params.put("&tid", trackingId);
  }

  public void setAppVersion(String version) {
    params.put("&av", version);
  }

  public void setScreenName(String screenName) {
    params.put("&cd", screenName);
  }

  /**
   * Empty here; the library installs an uncaught-exception handler that sends crashes as hits.
   */
  public void enableExceptionReporting(boolean enable) {
  }

  public void enableAdvertisingIdCollection(boolean enable) {
  }

  public void enableAutoActivityTracking(boolean enable) {
  }

  public void send(Map<String, String> hit) {
    if (analytics.getAppOptOut()) {
      return;
    }
    Map<String, String> recorded = new HashMap<>(params);
    recorded.putAll(hit);
    hits.add(recorded);
  }

  public List<Map<String, String>> getHits() {
    return hits;
  }
}
