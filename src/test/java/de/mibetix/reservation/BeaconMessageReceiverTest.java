/*
 * Checks what the app does when a beacon message arrives, by delivering a found message through
 * the PendingIntent the app subscribed with and reading the notification it posts. With no visit
 * that day, the notification opens BeaconNewsActivity, and a second beacon straight after posts
 * nothing. With a reservation that has just ended, the notification opens FeedbackActivity
 * carrying that reservation.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.Messages;

import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.news.BeaconNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubBackend;

public class BeaconMessageReceiverTest extends BackendTestBase {

  @Test public void beaconWithoutVisitTodayOffersTheNewsOncePerInterval() throws Exception {
    chooseSalon(0);
    Nearby.Messages.subscribe(null, null, null); // forget an earlier test's subscription
    Robolectric.buildActivity(MainActivity.class).setup();

    Intent open = playBeaconAndOpenNotification();
    assertEquals(BeaconNewsActivity.class.getName(), open.getComponent().getClassName());

    // Clears the first notification, so the empty check below sees only what the second beacon
    // posts.
    notificationManager().cancelAll();
    playBeacon();
    // Runs the work the second beacon queued on the main thread before asserting that nothing was
    // posted.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(notifications().getAllNotifications().isEmpty());
  }

  @Test public void beaconAfterVisitTodayAsksForFeedbackOnIt() throws Exception {
    chooseSalon(0);
    StubBackend.Reservation visit = new StubBackend.Reservation();
    visit.orderId = 78;
    visit.login = "kunde@example.com";
    visit.saloonNo = 1;
    // Began a second ago and ends now, so the visit is already over when the beacon arrives.
    visit.begin = System.currentTimeMillis() - 1000;
    visit.end = visit.begin + 1000;
    visit.orderText = "Haarschnitt";
    backend.reservations.add(visit);
    Nearby.Messages.subscribe(null, null, null);
    // The visit belongs to the user logged in here.
    startLoggedIn("kunde@example.com");

    Intent open = playBeaconAndOpenNotification();
    assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
    // The reservation travels as a serialized PastAppointment and is matched by its orderId.
    assertEquals(78, ((PastAppointment) open.getSerializableExtra(FeedbackActivity.EXTRA_ORDER)).orderId);
  }

  /** Plays the beacon device: sends a found message through the subscribed PendingIntent. */
  private void playBeacon() throws Exception {
    Intent found = new Intent();
    // The message's namespace is taken from the app's beacon_namespace resource.
    Messages.putFoundMessage(found, new Message(new byte[] {1, 2, 3}, app().getString(R.string.beacon_namespace), "uid"));
    Nearby.Messages.getSubscribedPendingIntent().send(app(), 0, found);
  }

  private Intent playBeaconAndOpenNotification() throws Exception {
    // The subscription happens after the activity starts, so the looper is run until the intent
    // exists.
    waitFor(() -> Nearby.Messages.getSubscribedPendingIntent() != null);
    playBeacon();
    waitFor(() -> !notifications().getAllNotifications().isEmpty());
    // Unwraps the first notification's content intent to the Intent it would start.
    return shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
  }

  private static NotificationManager notificationManager() {
    return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private static ShadowNotificationManager notifications() {
    return shadowOf(notificationManager());
  }
}
