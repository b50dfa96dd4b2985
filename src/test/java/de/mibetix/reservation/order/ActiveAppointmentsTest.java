/*
 * Tests the list of active appointments, reached from the drawer and from a new order, using
 * bookings placed straight into the stub backend. book adds a reservation before the activity
 * starts. start logs in and waits until the stored session JSON carries the matching order_count,
 * so the app has counted the bookings. Rows are found by their visible text through texts(), which
 * joins the text of every TextView in a subtree and puts "|" after each one. container() returns
 * whichever fragment currently fills the main container.
 */
package de.mibetix.reservation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubBackend;

public class ActiveAppointmentsTest extends BackendTestBase {

  /**
   * Milliseconds in one hour.
   */
  private static final long HOUR = 3600 * 1000L;
  private MainActivity activity;

  @Test public void drawerListsTheBookingsAndCancelsOneBeforeTheLimit() throws Exception {
    // One booking lies 2 hours ahead and one 72 hours ahead, on either side of the 24-hour cancel
    // limit named in the screen text.
    book(2 * HOUR, "Färben");
    book(72 * HOUR, "Herrenhaarschnitt");
    start("kunde@example.com", 2);
    activity.findViewById(R.id.myAppointmentsButton).performClick();
    ListView list = waitForList();
    assertEquals(2, list.getCount());
    assertTrue(text(R.id.maxAppointmentsText).contains("bis zu 3 Termine"));
    assertTrue(text(R.id.maxAppointmentsText).contains("bis 24 Stunden vor dem Termin"));
    // The booking 2 hours ahead is inside the limit, so its row has no cancel button.
    assertEquals(View.GONE, row(list, "Färben").findViewById(R.id.cancelAppointment).getVisibility());

    row(list, "Herrenhaarschnitt").findViewById(R.id.cancelAppointment).performClick();
    AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
    // The trailing "|" makes the question match a whole TextView text, not only its start.
    assertTrue(texts(question.getWindow().getDecorView()).contains("Möchten Sie diesen Termin wirklich stornieren?|"));
    question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Waits until the stub has dropped the booking and a new dialog has replaced the question.
    waitFor(() -> backend.reservations.size() == 1 && ShadowDialog.getLatestDialog() != question);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ihr Termin wurde storniert.|"));
    assertEquals("Färben", backend.reservations.get(0).orderText);
    waitFor(() -> list.getCount() == 1);

    // With one booking left below the allowed count of three, continuing leads into the order.
    activity.findViewById(R.id.buttonContinue).performClick();
    idle();
    assertTrue(container() instanceof OrderBaseFragment);
  }

  @Test public void newOrderWithBookingsShowsThemAndStopsAtTheAllowedCount() throws Exception {
    // Bookings at 48, 96 and 144 hours reach the allowed count, so continuing is disabled.
    for (int i = 1; i <= 3; i++) {
      book(i * 48 * HOUR, "Termin " + i);
    }
    start("kunde@example.com", 3);
    activity.findViewById(R.id.buttonOrder).performClick();
    assertEquals(3, waitForList().getCount());
    assertFalse(activity.findViewById(R.id.buttonContinue).isEnabled());
  }

  @Test public void refusedCancellationKeepsTheBookingAndTheScreen() throws Exception {
    book(72 * HOUR, "Färben");
    start("kunde@example.com", 1);
    activity.findViewById(R.id.myAppointmentsButton).performClick();
    ListView list = waitForList();
    // meanwhile the cancellation deadline has passed
    backend.reservations.get(0).begin = System.currentTimeMillis() + 2 * HOUR;
    row(list, "Färben").findViewById(R.id.cancelAppointment).performClick();
    AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
    question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != question);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("Dieser Termin kann nicht mehr storniert werden.|"));
    idle();
    assertTrue(container() instanceof ActiveAppointmentsFragment);
    // The refused cancellation leaves the stored booking count at 1.
    assertTrue(prefs().getString("session", "").contains("\"order_count\":1"));
  }

  @Test public void errorAnswerKeepsTheStoredBookingCount() throws Exception {
    book(72 * HOUR, "Färben");
    book(96 * HOUR, "Herrenhaarschnitt");
    start("kunde@example.com", 2);
    // With no sessions left, the list request fails, the app shows a dialog and leaves the list,
    // and the stored count stays 2.
    synchronized (backend) {
      backend.sessions.clear();
    }
    activity.findViewById(R.id.myAppointmentsButton).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null && !(container() instanceof ActiveAppointmentsFragment));
    idle();
    assertTrue(prefs().getString("session", "").contains("\"order_count\":2"));
  }

  @Test public void leavingBeforeTheListIsAnsweredIgnoresTheAnswer() throws Exception {
    start("kunde@example.com", 0);
    // the list requests the start makes by itself
    waitFor(() -> Collections.frequency(backend.requests, "order_list") == 3);
    // a crash on the main thread fails the test
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError(e); });
    // the list request waits in the backend until the screen is gone
    synchronized (backend) {
      // Inside the lock the drawer list is opened and left again, and idleFor runs the pop.
      backend.sessions.clear();
      activity.findViewById(R.id.myAppointmentsButton).performClick();
      idle();
      activity.getFragmentManager().popBackStack();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    // The fourth order_list request is the drawer's. The sleep lets its reply arrive, and the idle
    // delivers it to the screen that is gone.
    waitFor(() -> Collections.frequency(backend.requests, "order_list") == 4);
    Thread.sleep(200);
    idle();
    // With null, the thread falls back to its thread group's handling.
    Thread.currentThread().setUncaughtExceptionHandler(null);
    assertFalse(container() instanceof ActiveAppointmentsFragment);
  }

  @Test public void blockedCustomerSeesTheBlockedNotice() throws Exception {
    chooseSalon(0);
    // This stub account is blocked, and the stored session says so once the login completes.
    activity = startLoggedIn("gesperrt@example.com");
    waitFor(() -> prefs().getString("session", "").contains("\"isCustomerBlocked\":true"));
    activity.findViewById(R.id.buttonOrder).performClick();
    idle();
    assertTrue(container() instanceof BlockedCustomerFragment);
    assertTrue(texts(container().getView()).contains("Ihr Kundenkonto ist für Online-Buchungen gesperrt."));

    // The appointments entry leads to the same blocked notice as the order button.
    activity.getFragmentManager().popBackStack();
    idle();
    activity.findViewById(R.id.myAppointmentsButton).performClick();
    idle();
    assertTrue(container() instanceof BlockedCustomerFragment);
  }

  /** A booking of the customer at the first salon, the given time from now. */
  private void book(long fromNow, String text) {
    StubBackend.Reservation r = new StubBackend.Reservation();
    // Ids count up from 2000 by list size, so each booking gets a distinct id.
    r.orderId = 2000 + backend.reservations.size();
    r.login = "kunde@example.com";
    r.saloonNo = 1;
    r.begin = System.currentTimeMillis() + fromNow;
    r.end = r.begin + HOUR;
    r.orderText = text;
    backend.reservations.add(r);
  }

  /** Starts logged in at the first salon and waits until the bookings are counted. */
  private void start(String email, int bookings) throws Exception {
    chooseSalon(0);
    activity = startLoggedIn(email);
    // For bookings = 2, this waits for "order_count":2 in the stored session JSON.
    waitFor(() -> prefs().getString("session", "").contains("\"order_count\":" + bookings));
  }

  private ListView waitForList() throws Exception {
    waitFor(() -> container() instanceof ActiveAppointmentsFragment
        && container().getView().findViewById(R.id.appointmentList).getVisibility() == View.VISIBLE);
    return (ListView) container().getView().findViewById(R.id.appointmentList);
  }

  private Fragment container() {
    return activity.getFragmentManager().findFragmentById(R.id.container);
  }

  private String text(int id) {
    return ((TextView) container().getView().findViewById(id)).getText().toString();
  }

  private static View row(ViewGroup list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      // The appended "|" stops a title from matching the start of a longer text.
      if (texts(list.getChildAt(i)).contains(text + "|")) {
        return list.getChildAt(i);
      }
    }
    // The message lists every text in the list to show what was there.
    throw new AssertionError("no row " + text + " in " + texts(list));
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String texts(View view) {
    if (view instanceof TextView) {
      // A TextView's text ends the recursion; it covers subclasses such as buttons.
      return ((TextView) view).getText() + "|";
    }
    StringBuilder b = new StringBuilder();
    // Views that are neither text nor groups add nothing.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        b.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return b.toString();
  }
}
