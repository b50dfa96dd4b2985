// Stand-in for Google Play services' com.google.android.gms.nearby.messages.MessagesOptions: the
// options the Messages API is added with; the stand-in needs none of them.
package com.google.android.gms.nearby.messages;

public class MessagesOptions {

  public static final class Builder {

    public Builder setPermissions(int permissions) {
      return this;
    }

    public MessagesOptions build() {
      return new MessagesOptions();
    }
  }
}
