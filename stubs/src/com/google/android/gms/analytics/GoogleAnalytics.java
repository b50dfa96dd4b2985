// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics: one
// instance per process that makes Trackers (kept in getTrackers()) and holds the app opt-out flag.
// Nothing is dispatched; the trackers only record their hits.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

  private static GoogleAnalytics instance;

  private final List<Tracker> trackers = new ArrayList<>();
  private boolean appOptOut;

  private GoogleAnalytics() {
  }

  /**
   * The context goes unused here, unlike the library, which takes the application context from it.
   */
  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    // nothing is dispatched
  }

  public void setAppOptOut(boolean optOut) {
    appOptOut = optOut;
  }

  public boolean getAppOptOut() {
    return appOptOut;
  }

  public Tracker newTracker(String trackingId) {
    Tracker tracker = new Tracker(this, trackingId);
    trackers.add(tracker);
    return tracker;
  }

  public List<Tracker> getTrackers() {
    return trackers;
  }
}
