/*
 * Turns an incoming Firebase Cloud Messaging message into a system notification, but only when the
 * message carries a notification payload; data-only messages are ignored. The title comes from
 * that payload, and the body falls back to a string resource when absent. If the data map holds
 * news_page_id, tapping opens MainActivity with that id as an extra, and the notification gets
 * high priority. Every notification is posted under the same fixed id, so a newer one replaces the
 * one shown before.
 */
package de.mibetix.reservation.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

public class MibetixFcmListenerService extends FirebaseMessagingService {

  @Override public void onMessageReceived(RemoteMessage message) {
    if (message.getNotification() != null) {

      String title = message.getNotification().getTitle();
      NotificationCompat.Builder notificationBuilder =
          new NotificationCompat.Builder(getApplicationContext());

      notificationBuilder.setContentTitle(title)
          .setContentText(
              message.getNotification().getBody() == null ? getString(R.string.new_message_body)
                  : message.getNotification().getBody());

      notificationBuilder.setSmallIcon(R.drawable.ic_icon_news);
      notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));

      if (message.getData().containsKey("news_page_id")) {
        String id = message.getData().get("news_page_id");
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("news_page_id", id);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
        // replaces its extras, so the latest news_page_id wins.
        notificationBuilder.setContentIntent(
            PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
      }

      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager != null) {
        notificationManager.notify(1000, notificationBuilder.build());
      }
    }
  }
}
