/*
 * Tests the feedback panel in MainActivity's drawer against the stub backend: a sent message, a
 * session the server no longer knows, an unreachable server, a reply that arrives after the
 * activity is destroyed, and a tap without a session. Most tests log in with startLoggedIn, open
 * the panel with feedbackButton, type the text and tap sendFeedback. The request runs off the main
 * thread, so results are polled with waitFor. The panel's activated state shows whether it is
 * open.
 */
package de.mibetix.reservation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.securepreferences.SecurePreferences;

/** Job 15: the feedback entry in the drawer. */
public class FeedbackFragmentTest extends BackendTestBase {

  @Test public void messageIsSentAndThanked() throws Exception {
    chooseSalon(0);
    MainActivity activity = startLoggedIn("kunde@example.com");
    View panel = activity.findViewById(R.id.feedbackButton);
    panel.performClick();
    // Activated means the panel is open; a thanked message closes it again, as checked at the end.
    assertTrue(panel.isActivated());

    ((EditText) activity.findViewById(R.id.feedbackText)).setText("Sehr freundliche Bedienung!");
    activity.findViewById(R.id.sendFeedback).performClick();
    waitFor(() -> app().getString(R.string.feedback_send_message).equals(dialogMessage()));
    // The stub records each delivered message with the login that sent it.
    assertEquals(1, backend.messages.size());
    assertEquals("kunde@example.com", backend.messages.get(0).login);
    assertEquals("Sehr freundliche Bedienung!", backend.messages.get(0).text);
    assertFalse(panel.isActivated());
  }

  @Test public void expiredSessionShowsTheServersMessage() throws Exception {
    chooseSalon(0);
    MainActivity activity = startLoggedIn("kunde@example.com");
    // Locks the backend, whose own threads use the session table; once it is emptied, the app's
    // stored session is unknown to the server.
    synchronized (backend) {
      backend.sessions.clear();
    }
    activity.findViewById(R.id.feedbackButton).performClick();
    ((EditText) activity.findViewById(R.id.feedbackText)).setText("Hallo");
    activity.findViewById(R.id.sendFeedback).performClick();
    waitFor(() -> dialogMessage() != null);
    assertEquals("Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.", dialogMessage());
    assertTrue(backend.messages.isEmpty());
  }

  @Test public void unreachableBackendShowsTheNetworkError() throws Exception {
    chooseSalon(0);
    MainActivity activity = startLoggedIn("kunde@example.com");
    activity.findViewById(R.id.feedbackButton).performClick();
    ((EditText) activity.findViewById(R.id.feedbackText)).setText("Hallo");
    // The server is stopped after the panel is open, so only the send itself finds no server.
    backend.stop();
    activity.findViewById(R.id.sendFeedback).performClick();
    waitFor(() -> dialogMessage() != null);
    assertEquals(app().getString(R.string.network_error_message), dialogMessage());
  }

  @Test public void anAnswerArrivingAfterTheScreenIsGoneShowsNothing() throws Exception {
    chooseSalon(0);
    // Stores the login data and an empty session object, so MainActivity logs in by itself at
    // start. The waitFor below waits until a session with a session_id has been saved.
    new SecurePreferences(app()).edit().putString("username", "kunde@example.com").putString("password", PASSWORD).commit();
    prefs().edit().putString("session", "{}").commit();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> prefs().getString("session", "").contains("session_id"));
    ((EditText) controller.get().findViewById(R.id.feedbackText)).setText("Hallo");
    controller.get().findViewById(R.id.sendFeedback).performClick();
    // Polls until the customer_msg request is recorded and its reply is queued on the main looper,
    // giving up after 1000 rounds of 10 ms.
    for (int i = 0; !backend.requests.contains("customer_msg") || shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      assertTrue("no reply queued", i < 1000);
      Thread.sleep(10);
    }
    // Destroys the activity before the queued reply is handled.
    controller.pause().stop().destroy();
    // A callback failing on the main thread goes to its uncaught exception handler, which ends the app.
    Thread.UncaughtExceptionHandler crash = Thread.currentThread().getUncaughtExceptionHandler();
    // An exception in the late callback becomes an AssertionError that fails this test; the
    // finally block puts the earlier handler back.
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError(e); });
    try {
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      Thread.currentThread().setUncaughtExceptionHandler(crash);
    }
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void withoutSessionItAsksForALogin() throws Exception {
    chooseSalon(0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View panel = activity.findViewById(R.id.feedbackButton);
    panel.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Without a session the panel stays closed, and the login screen takes the container instead.
    assertFalse(panel.isActivated());
    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null while no dialog exists, which the waitFor conditions rely on.
    return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
  }
}
