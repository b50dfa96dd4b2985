/*
 * Robolectric tests of the social media screen, each building MainActivity after chooseSalon(0).
 * The first opens the screen from the home button, waits for three link rows and their logos, then
 * taps a row and checks the ACTION_VIEW intent that gets started. The second checks that a failure
 * handled after the user has left shows no dialog.
 */
package de.mibetix.reservation.social_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SocialMediaFragmentTest extends BackendTestBase {

  @Test public void homeButtonShowsTheLogosAndATapOpensTheLink() throws Exception {
    chooseSalon(0);
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.buttonSocialMedia).performClick();
    // Exactly three rows means the links have arrived and been laid out, but the logos load later.
    waitFor(() -> activity.findViewById(R.id.socialMediaList) != null
        && ((ListView) activity.findViewById(R.id.socialMediaList)).getChildCount() == 3);
    ListView links = (ListView) activity.findViewById(R.id.socialMediaList);
    // Picasso hands its downloads over in batches after 200 ms, so time has to pass.
    waitFor(() -> {
      // Each check advances the main looper's clock by 200 ms first, so repeated checks keep
      // moving time until all three logos have a drawable.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      for (int i = 0; i < 3; i++) {
        if (((ImageView) links.getChildAt(i).findViewById(R.id.logo)).getDrawable() == null) {
          return false;
        }
      }
      return true;
    });

    // The second row is the Instagram link, so the started intent must view that URL.
    links.performItemClick(links.getChildAt(1), 1, 1);
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(Uri.parse("https://www.instagram.com/salon-booking.example"), browser.getData());
  }

  @Test public void aFailureArrivingAfterTheUserLeftShowsNothing() throws Exception {
    chooseSalon(0);
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With the backend stopped the links request fails, and no error dialog may follow once the
    // user has left.
    backend.stop();
    leaveBeforeTheReplyIsHandled(activity, R.id.buttonSocialMedia);
    assertNull(ShadowDialog.getLatestDialog());
  }
}
