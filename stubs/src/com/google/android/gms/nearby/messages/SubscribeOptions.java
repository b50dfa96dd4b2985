// Stand-in for Google Play services' com.google.android.gms.nearby.messages.SubscribeOptions. The
// stand-in Messages does no scanning, so the options keep nothing.
package com.google.android.gms.nearby.messages;

public class SubscribeOptions {

  public static final class Builder {

    public Builder setFilter(MessageFilter filter) {
      return this;
    }

    public Builder setStrategy(Strategy strategy) {
      return this;
    }

    public SubscribeOptions build() {
      return new SubscribeOptions();
    }
  }
}
