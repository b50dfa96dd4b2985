/*
 * Each test prepares stored state and then builds MainActivity. The states are a future booking
 * with a logged-in start, stale credentials in SecurePreferences with an empty session, or an
 * empty session without credentials. Each test then checks the plain prefs, the secure store, a
 * dialog or the fragment that is shown. session() parses the stored "session" JSON anew on every
 * call, so the waits always see the latest value written.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

import com.securepreferences.SecurePreferences;
import stubserver.StubBackend;

/** Job 3: MainActivity logs in again by itself on resume with the stored credentials. */
public class MainActivityAutologinTest extends BackendTestBase {

  @Test public void autologinStoresAFreshSessionWithTheBookingCount() throws Exception {
    chooseSalon(0);
    StubBackend.Reservation booking = new StubBackend.Reservation();
    booking.login = "kunde@example.com";
    booking.saloonNo = backend.salons.get(0).saloonNo;
    // The booking begins 86400000 ms (one day) in the future, so it is counted in the session's
    // order_count.
    booking.begin = System.currentTimeMillis() + 86400000L;
    booking.orderText = "Haarschnitt";
    synchronized (backend) {
      backend.reservations.add(booking);
    }

    startLoggedIn("kunde@example.com");
    // order_count reaches 1 only when the re-login has stored a session that counts the single
    // seeded booking.
    waitFor(() -> session().order_count == 1);
    assertTrue(backend.sessions.containsKey(session().session_id));
    // The backend's answers carry the session id; none of them is written to the log.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      assertFalse(item.msg.contains(session().session_id));
    }
  }

  @Test public void failedAutologinShowsTheServersMessageAndForgetsTheCredentials() throws Exception {
    chooseSalon(0);
    SecurePreferences secure = new SecurePreferences(app());
    // The stored password is not the one the backend accepts, so the automatic login fails.
    secure.edit().putString("username", "kunde@example.com").putString("password", "veraltet").commit();
    // An empty session object has no session id, so the activity has to fall back on the stored
    // credentials.
    prefs().edit().putString("session", "{}").commit();
    Robolectric.buildActivity(MainActivity.class).setup();

    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("E-Mail-Adresse oder Passwort ist falsch.",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // A failed re-login removes both credential keys, so it is not retried with the same password.
    assertFalse(secure.contains("username"));
    assertFalse(secure.contains("password"));
  }

  @Test public void sessionWithoutCredentialsIsDroppedForTheLogin() throws Exception {
    chooseSalon(0);
    // No credentials are in the secure store here, so nothing is available to log in with.
    prefs().edit().putString("session", "{}").commit();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // The unusable session is deleted and the container shows the login instead.
    assertFalse(prefs().contains("session"));
    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
  }

  private static UserSession session() {
    return new Gson().fromJson(prefs().getString("session", null), UserSession.class);
  }
}
