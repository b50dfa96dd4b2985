/*
 * Robolectric tests of the services screen, each building MainActivity after chooseSalon(0). The
 * first opens the screen from the home button and checks the tax note and the expandable price
 * list, where each group is a header row with price columns followed by item rows. The second
 * checks that a request failure handled after the user has left opens no dialog.
 */
package de.mibetix.reservation.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ServicesFragmentTest extends BackendTestBase {

  @Test public void homeButtonShowsTheGroupedPricesAndTheTaxInfo() throws Exception {
    chooseSalon(0);
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.buttonServices).performClick();
    // The tax text is filled in only once the reply arrives, so the wait needs non-empty text and
    // not just an existing view.
    waitFor(() -> activity.findViewById(R.id.taxInfo) != null
        && ((TextView) activity.findViewById(R.id.taxInfo)).getText().length() > 0);
    assertEquals("Alle Preise in Euro inkl. 19% MwSt.", ((TextView) activity.findViewById(R.id.taxInfo)).getText().toString());

    ExpandableListView prices = (ExpandableListView) activity.findViewById(R.id.servicesList);
    // Only the first group is expanded, and idling the main looper lets the list lay out its new
    // child rows before they are read.
    prices.expandGroup(0);
    shadowOf(Looper.getMainLooper()).idle();
    // Rows are counted as laid out: 0 is the Damen header with its two price columns, 1 to 3 are
    // its items (row 2 is not checked), and 4 and 5 are the collapsed Herren and Kosmetik headers.
    assertEquals("Damen|Kurzhaar|Langhaar|", texts(prices.getChildAt(0)));
    assertEquals("Waschen, Schneiden, Föhnen|39.00 €|49.00 €|", texts(prices.getChildAt(1)));
    assertEquals("Färben|45.00 €|65.00 €|", texts(prices.getChildAt(3)));
    assertEquals("Herren|", texts(prices.getChildAt(4)));
    assertEquals("Kosmetik|", texts(prices.getChildAt(5)));
  }

  @Test public void aFailureArrivingAfterTheUserLeftShowsNothing() throws Exception {
    chooseSalon(0);
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Stopping the backend makes the services request fail, and the assertion checks that this
    // late failure brings up no error dialog.
    backend.stop();
    leaveBeforeTheReplyIsHandled(activity, R.id.buttonServices);
    assertNull(ShadowDialog.getLatestDialog());
  }

  /** The texts shown in the view and its children, each followed by "|". */
  private static String texts(View view) {
    // A hidden TextView adds nothing, so only visible labels appear in the expected strings. For
    // example, a header with two visible labels gives "Damen|Kurzhaar|Langhaar|".
    if (view instanceof TextView) {
      return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
    }
    StringBuilder b = new StringBuilder();
    // Children are visited depth first in index order, so the result lists texts in the order the
    // views were added.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        b.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return b.toString();
  }
}
