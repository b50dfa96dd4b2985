// Stand-in for Google Play services' com.google.android.gms.nearby.messages.NearbyPermissions.
package com.google.android.gms.nearby.messages;

public final class NearbyPermissions {

  public static final int BLE = 2;

  private NearbyPermissions() {
  }
}
