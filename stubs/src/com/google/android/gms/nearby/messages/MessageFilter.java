// Stand-in for Google Play services' com.google.android.gms.nearby.messages.MessageFilter. The
// stand-in Messages does no scanning, so the filter keeps nothing.
package com.google.android.gms.nearby.messages;

public class MessageFilter {

  public static final class Builder {

    public Builder includeEddystoneUids(String hexNamespace, String hexInstance) {
      return this;
    }

    public MessageFilter build() {
      return new MessageFilter();
    }
  }
}
