/*
 * When Firebase rotates the instance-ID token, hands the work to RegistrationIntentService by
 * starting it.
 */
package de.mibetix.reservation.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MibetixIDListenerService extends FirebaseInstanceIdService {
  @Override public void onTokenRefresh() {
    Intent intent = new Intent(this, RegistrationIntentService.class);
    startService(intent);
  }
}
