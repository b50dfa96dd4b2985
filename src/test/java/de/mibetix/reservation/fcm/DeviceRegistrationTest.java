/*
 * Follows the token refresh path. MibetixIDListenerService, on start, launches
 * RegistrationIntentService. Running that intent synchronously sends the current Firebase token to
 * the stub backend, which must then hold exactly that one device id.
 */
package de.mibetix.reservation.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import de.mibetix.reservation.BackendTestBase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceRegistrationTest extends BackendTestBase {

  @Test public void refreshedTokenIsRegisteredAtTheBackend() {
    Robolectric.buildService(MibetixIDListenerService.class, new Intent()).create().startCommand(0, 1);
    Intent started = shadowOf(app()).getNextStartedService();
    assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

    // handleIntent() runs onHandleIntent on the test thread, so the registration is finished when
    // it returns.
    Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

    assertEquals(Collections.singletonList(FirebaseInstanceId.getInstance().getToken()), backend.deviceIds);
  }
}
