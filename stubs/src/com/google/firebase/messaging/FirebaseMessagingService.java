// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService. There is no
// Firebase server: a run delivers a push message by starting the service with an Intent.
// onStartCommand builds a RemoteMessage from the Intent's extras and hands it to onMessageReceived:
//   "title", "body": the notification's title and body (no notification when neither is given);
//   every other String extra: a data entry (key -> value), e.g. "news_page_id".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_BODY = "body";

  public void onMessageReceived(RemoteMessage message) {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      RemoteMessage.Notification notification = null;
      Map<String, String> data = new HashMap<>();
      Bundle extras = intent.getExtras();
      if (extras != null) {
        if (extras.containsKey(EXTRA_TITLE) || extras.containsKey(EXTRA_BODY)) {
          notification = new RemoteMessage.Notification(extras.getString(EXTRA_TITLE), extras.getString(EXTRA_BODY));
        }
        for (String key : extras.keySet()) {
          Object value = extras.get(key);
          if (!EXTRA_TITLE.equals(key) && !EXTRA_BODY.equals(key) && value instanceof String) {
            data.put(key, (String) value);
          }
        }
      }
      // Called on the main thread here; the real service calls it on a background thread.
      onMessageReceived(new RemoteMessage(notification, data));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
