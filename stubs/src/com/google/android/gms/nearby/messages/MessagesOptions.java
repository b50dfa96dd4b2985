// Stand-in for Google Play services' com.google.android.gms.nearby.messages.MessagesOptions: the
// Nearby permissions (NearbyPermissions) the Messages API is added with.
package com.google.android.gms.nearby.messages;

public class MessagesOptions {

  private final int permissions;

  private MessagesOptions(int permissions) {
    this.permissions = permissions;
  }

  public int getPermissions() {
    return permissions;
  }

  public static final class Builder {

    private int permissions;

    public Builder setPermissions(int permissions) {
      this.permissions = permissions;
      return this;
    }

    public MessagesOptions build() {
      return new MessagesOptions(permissions);
    }
  }
}
