/*
 * Tests the selected salon's news pages, shown in a ViewPager with a page indicator. The pages
 * open from the home news button, from an intent extra that names a page, or in
 * BeaconNewsActivity; other tests leave the screen or stop the server. waitForPages polls until
 * the pager exists, has an adapter and has laid out at least one page. shownText reads a view of
 * the NewsFragment at the pager's current position.
 */
package de.mibetix.reservation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewsTest extends BackendTestBase {

  @Test public void newsButtonShowsTheNewsPagesWithIndicator() throws Exception {
    chooseSalon(0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.buttonNews).performClick();
    ViewPager pager = waitForPages(activity);

    // The stub serves three pages, and the indicator has one child per page.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(3, ((ViewGroup) activity.findViewById(R.id.newsPagerIndicator)).getChildCount());
    assertEquals("Neue Sommerfarben", shownText(pager, R.id.newsTitle));
    assertEquals("Frische Strähnchen für den Sommer.\nJetzt online buchen!", shownText(pager, R.id.newsBody));
  }

  @Test public void startedWithNewsPageIdShowsThatPage() throws Exception {
    chooseSalon(0);
    // The extra holds the page id as a string; the page with id 3 is expected at pager position 2.
    Intent intent = new Intent().putExtra("news_page_id", "3");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    ViewPager pager = waitForPages(activity);

    assertEquals(2, pager.getCurrentItem());
    assertEquals("Treuebonus", shownText(pager, R.id.newsTitle));
  }

  @Test public void beaconNewsShowsOnlyTheBeaconEntries() throws Exception {
    chooseSalon(0);
    BeaconNewsActivity activity = Robolectric.buildActivity(BeaconNewsActivity.class).setup().get();
    ViewPager pager = waitForPages(activity);

    // The beacon screen shows only two of the stub's entries.
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Willkommen im Salon!", shownText(pager, R.id.newsTitle));
  }

  @Test public void leavingTheNewsTakesTheirPagesAlong() throws Exception {
    chooseSalon(0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.buttonNews).performClick();
    waitForPages(activity);
    activity.getFragmentManager().popBackStackImmediate();
    // Idling for a simulated second runs delayed main-looper tasks, so the news pages have been
    // removed before the check.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    for (Fragment fragment : activity.getFragmentManager().getFragments()) {
      assertFalse(fragment instanceof NewsFragment);
    }
  }

  @Test public void aFailureArrivingAfterTheUserLeftShowsNothing() throws Exception {
    chooseSalon(0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    backend.stop();
    // With the server stopped, the request fails; leaveBeforeTheReplyIsHandled leaves the screen
    // first, and the failure must not open a dialog.
    leaveBeforeTheReplyIsHandled(activity, R.id.buttonNews);
    assertNull(ShadowDialog.getLatestDialog());
  }

  private static ViewPager waitForPages(Activity activity) throws Exception {
    waitFor(() -> activity.findViewById(R.id.newsPager) != null
        && ((ViewPager) activity.findViewById(R.id.newsPager)).getAdapter() != null);
    ViewPager pager = (ViewPager) activity.findViewById(R.id.newsPager);
    // An adapter alone does not mean its pages are laid out, so the helper also waits for a child
    // view.
    waitFor(() -> pager.getChildCount() > 0);
    return pager;
  }

  /** The text of the view with the given id on the pager's current page. */
  private static String shownText(ViewPager pager, int id) {
    // The cast holds only if the adapter's pages are NewsFragments; the test reads the view of the
    // page at the current position.
    NewsFragment page = (NewsFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    return ((TextView) page.getView().findViewById(id)).getText().toString();
  }
}
