// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (the Play
// services host app is absent here). The stand-in never fails a connection, so a result carries
// no resolution to start.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

  public static final int SUCCESS = 0;

  public boolean hasResolution() {
    return false;
  }

  public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    // no resolution to start
  }
}
