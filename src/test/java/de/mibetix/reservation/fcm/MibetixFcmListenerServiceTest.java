/*
 * Tests how MibetixFcmListenerService turns message extras into a notification, without a backend.
 * push() starts the service with the extras as its start intent. The test then reads the posted
 * notifications through Robolectric's shadow of the NotificationManager. A message with a body
 * shows it and opens MainActivity at the page given by news_page_id. A message without a body
 * shows a default text.
 */
package de.mibetix.reservation.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.mibetix.reservation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MibetixFcmListenerServiceTest {

  @Test public void newsMessageNotifiesAndOpensThatNewsPage() {
    push(new Intent().putExtra("title", "Salon Haarmonie").putExtra("body", "Neue Sommerfarben")
        .putExtra("news_page_id", "3"));

    Notification notification = notifications().getAllNotifications().get(0);
    assertEquals("Salon Haarmonie", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Neue Sommerfarben", notification.extras.getString(Notification.EXTRA_TEXT));
    // The notification's PendingIntent opens MainActivity and passes on news_page_id unchanged.
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("3", open.getStringExtra("news_page_id"));
  }

  @Test public void messageWithoutBodyShowsTheDefaultText() {
    push(new Intent().putExtra("title", "Salon Haarmonie").putExtra("news_page_id", "1"));
    Notification notification = notifications().getAllNotifications().get(0);
    // When the body extra is missing, this default text is shown.
    assertEquals("Sie haben eine neue Nachricht.", notification.extras.getString(Notification.EXTRA_TEXT));
  }

  private static void push(Intent extras) {
    // The extras intent becomes the service's start intent, with flags 0 and start id 1.
    Robolectric.buildService(MibetixFcmListenerService.class, extras).create().startCommand(0, 1);
  }

  private static ShadowNotificationManager notifications() {
    // The posted notifications are read through the shadow of the system NotificationManager.
    return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE));
  }
}
