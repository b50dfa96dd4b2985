package de.mibetix.reservation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.securepreferences.SecurePreferences;
import stubserver.StubBackend;

/**
 * Starts the stand-in backend at the app's backend_url before each test and stops it after, so
 * every test begins with the backend's fresh data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
  /** The password of the backend's seeded users. */
  protected static final String PASSWORD = "geheim123";
  protected StubBackend backend;

  @Before public void startBackend() throws Exception {
    // The port comes from the backend_url resource, so the app's requests reach this backend
    // without other configuration.
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).getPort();
    backend = StubBackend.start(port);
    // The user has granted the location permission that the beacon subscription asks for.
    shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @After public void stopBackend() {
    // Stopped after every test, so the next one starts with fresh data and a free port.
    backend.stop();
  }

  protected static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** The app's plain preferences (session, salon list, selected salon, beacon timestamp). */
  protected static SharedPreferences prefs() {
    // The name must match the preferences file the app itself uses, or the tests would read and
    // write a different store.
    return app().getSharedPreferences("reservation", Context.MODE_PRIVATE);
  }

  /** Stores the backend's salon as the chosen one, as SelectSalonFragment does with its details. */
  protected void chooseSalon(int index) {
    // commit writes synchronously, so the salon is stored before an activity started afterwards
    // reads it.
    prefs().edit().putString("selected_salon", new Gson().toJson(backend.salons.get(index))).commit();
  }

  /**
   * Stores a seeded user's credentials as a past login did and starts MainActivity, which logs in
   * by itself on resume; returns once the session is stored.
   */
  protected MainActivity startLoggedIn(String email) throws Exception {
    new SecurePreferences(app()).edit().putString("username", email).putString("password", PASSWORD).commit();
    // "{}" holds no session_id, so the wait below ends only once the login has replaced it.
    prefs().edit().putString("session", "{}").commit();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> prefs().getString("session", "").contains("session_id"));
    return activity;
  }

  /**
   * Taps the home button that opens a screen, waits until that screen's reply is queued on the
   * main looper, then goes back before the reply is handled.
   */
  protected static void leaveBeforeTheReplyIsHandled(Activity activity, int button) throws Exception {
    activity.findViewById(button).performClick();
    activity.getFragmentManager().executePendingTransactions();
    // The looper stays idle until the reply arrives. At most 1000 rounds of 10 ms, about 10
    // seconds, before the assertion fails.
    for (int i = 0; shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      assertTrue("no reply queued", i < 1000);
      Thread.sleep(10);
    }
    // Going back first and then idling hands the queued reply to a screen that is already gone.
    activity.getFragmentManager().popBackStackImmediate();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper while the HTTP threads answer, until the condition holds (10 s at most). */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // Queued main-thread work runs before each check, so replies delivered by the HTTP threads
      // take effect.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not reached in time");
      }
      Thread.sleep(10);
    }
  }
}
