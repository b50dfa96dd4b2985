// Stand-in for Google Play services' com.google.android.gms.nearby.messages.Messages. There is no
// Bluetooth scanning: subscribe(client, pendingIntent, options) only records the subscription
// (getSubscribedPendingIntent()). A run plays the beacon device: it puts a
// found message into an intent with putFoundMessage(intent, message) and sends the subscribed
// PendingIntent with it, e.g.
//   Intent found = new Intent();
//   Messages.putFoundMessage(found, new Message(content, namespace, type));
//   Nearby.Messages.getSubscribedPendingIntent().send(context, 0, found);
// handleIntent(intent, listener) then calls listener.onFound(message) for the message it carries.
package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Messages {

  private static final String EXTRA_CONTENT = "com.google.android.gms.nearby.messages.CONTENT";
  private static final String EXTRA_NAMESPACE = "com.google.android.gms.nearby.messages.NAMESPACE";
  private static final String EXTRA_TYPE = "com.google.android.gms.nearby.messages.TYPE";

  private PendingIntent subscribedPendingIntent;

  /**
   * Returns no PendingResult, unlike the real method; a later subscribe replaces the recorded
   * intent.
   */
  public void subscribe(GoogleApiClient client, PendingIntent pendingIntent, SubscribeOptions options) {
    subscribedPendingIntent = pendingIntent;
  }

  public void handleIntent(Intent intent, MessageListener listener) {
    if (intent.hasExtra(EXTRA_CONTENT)) {
      listener.onFound(new Message(intent.getByteArrayExtra(EXTRA_CONTENT),
          intent.getStringExtra(EXTRA_NAMESPACE), intent.getStringExtra(EXTRA_TYPE)));
    }
  }

  public PendingIntent getSubscribedPendingIntent() {
    return subscribedPendingIntent;
  }

  public static void putFoundMessage(Intent intent, Message message) {
    intent.putExtra(EXTRA_CONTENT, message.getContent());
    intent.putExtra(EXTRA_NAMESPACE, message.getNamespace());
    intent.putExtra(EXTRA_TYPE, message.getType());
  }
}
