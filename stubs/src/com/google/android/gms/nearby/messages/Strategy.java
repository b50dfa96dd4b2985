// Stand-in for Google Play services' com.google.android.gms.nearby.messages.Strategy: how a
// subscription scans; only BLE_ONLY (Bluetooth Low Energy beacons) is used.
package com.google.android.gms.nearby.messages;

public class Strategy {

  public static final Strategy BLE_ONLY = new Strategy("BLE_ONLY");

  private final String name;

  private Strategy(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
