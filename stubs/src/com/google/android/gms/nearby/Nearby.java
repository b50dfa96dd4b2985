// Stand-in for Google Play services' com.google.android.gms.nearby.Nearby: the entry points of the
// Nearby Messages stand-in (see messages/Messages for how a run plays the beacon device).
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.Messages;
import com.google.android.gms.nearby.messages.MessagesOptions;

public final class Nearby {

  public static final Api<MessagesOptions> MESSAGES_API = new Api<>("Nearby.MESSAGES_API");

  public static final Messages Messages = new Messages();

  private Nearby() {
  }
}
