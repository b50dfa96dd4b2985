/*
 * Drives FeedbackActivity against the stub backend. rate() puts a PastAppointment into the
 * EXTRA_ORDER extra, starts the activity, gives four stars with a comment and presses send.
 * visitToday() first seeds a past reservation, a backend session for the same login and the stored
 * session JSON. The success case checks the screen's header and the rating the backend recorded.
 * The error case seeds the same visit but rates another order id, so the backend answers with an
 * error.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import de.mibetix.reservation.api.model.PastAppointment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubBackend;

public class FeedbackActivityTest extends BackendTestBase {

  @Test public void scoreAndCommentAreStoredAndTheScreenCloses() throws Exception {
    FeedbackActivity activity = rate(visitToday());
    // The header is orderDate and orderText joined by a newline, both taken from the
    // PastAppointment that rate() passed in.
    assertEquals("Mo 01.06.2026, 10:00 Uhr\nHaarschnitt",
        ((TextView) activity.findViewById(R.id.feedbackOrder)).getText().toString());
    // The rating is read only after the activity finishes, so the backend has already received it.
    waitFor(activity::isFinishing);

    StubBackend.Message rating = backend.ratings.get(0);
    assertEquals(78, rating.orderId);
    assertEquals(1, rating.saloonNo);
    assertEquals(4, rating.points);
    assertEquals("Sehr zufrieden", rating.text);
  }

  @Test public void backendErrorShowsTheServersMessage() throws Exception {
    visitToday();
    // Order 999 matches none of the seeded reservations, because visitToday() only adds order 78.
    FeedbackActivity activity = rate(999);
    waitFor(() -> ShadowDialog.getLatestDialog() != null);

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Der Termin wurde nicht gefunden.",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // After an error the screen stays open and the send button is enabled again, so the user can
    // send once more.
    assertFalse(activity.isFinishing());
    assertTrue(activity.findViewById(R.id.buttonSendFeedback).isEnabled());
  }

  /** A visit of the logged-in customer earlier today; returns its order id. */
  private int visitToday() {
    StubBackend.Reservation visit = new StubBackend.Reservation();
    visit.orderId = 78;
    visit.login = "kunde@example.com";
    visit.saloonNo = 1;
    // The visit begins one second ago and ends now, so it already lies in the past when it is
    // rated.
    visit.begin = System.currentTimeMillis() - 1000;
    visit.end = visit.begin + 1000;
    backend.reservations.add(visit);
    backend.sessions.put("sitzung-1", "kunde@example.com");
    // The stored session uses the id that the backend maps to the reservation's login.
    prefs().edit().putString("session", "{\"session_id\":\"sitzung-1\"}").commit();
    chooseSalon(0);
    return visit.orderId;
  }

  /** Opens the screen as the beacon notification does, gives 4 stars with a comment and sends. */
  private FeedbackActivity rate(int orderId) {
    PastAppointment order = new PastAppointment();
    order.orderId = orderId;
    order.orderDate = "Mo 01.06.2026, 10:00 Uhr";
    order.orderText = "Haarschnitt";
    Intent intent = new Intent(app(), FeedbackActivity.class).putExtra(FeedbackActivity.EXTRA_ORDER, order);
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    ((RatingBar) activity.findViewById(R.id.feedbackRating)).setRating(4);
    ((EditText) activity.findViewById(R.id.feedbackComment)).setText("Sehr zufrieden");
    activity.findViewById(R.id.buttonSendFeedback).performClick();
    return activity;
  }
}
