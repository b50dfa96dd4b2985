/*
 * Checks that opening MainActivity after chooseSalon(0) records a screen view named "Home" under
 * the app's analytics_key, by scanning the hits of the most recently created tracker.
 */
package de.mibetix.reservation.utils;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnalyticsManagerTest extends BackendTestBase {

  @Test public void homeScreenIsRecordedWithTheAppsTrackingId() {
    chooseSalon(0);
    Robolectric.buildActivity(MainActivity.class).setup();

    List<Tracker> trackers = GoogleAnalytics.getInstance(app()).getTrackers();
    List<Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
    // The keys are Measurement Protocol parameters: &t is the hit type, &cd the screen name and
    // &tid the tracking id. The hit list serves as the failure message, so a failed run shows
    // everything that was sent.
    assertTrue(hits.toString(), hits.stream().anyMatch(hit -> "screenview".equals(hit.get("&t"))
        && "Home".equals(hit.get("&cd")) && app().getString(R.string.analytics_key).equals(hit.get("&tid"))));
  }
}
