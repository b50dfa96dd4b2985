/*
 * Covers the login and forgot-password flows of LoginFragment. openLogin() stores a salon, starts
 * MainActivity, presses "order" and caches the activity and both input fields in the fields below,
 * so every test must call it first. click() presses a button and then idles the main looper, so
 * validation errors are set before the asserts. Successful logins are checked through the stored
 * session JSON and SecurePreferences. Failures are checked through the latest dialog's message,
 * which assertDialogMessage() waits for. waitForQueuedReply() holds the main looper back so that a
 * reply can arrive after the user has left.
 */
package de.mibetix.reservation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.HomeFragment;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.PrivacyActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.securepreferences.SecurePreferences;
import stubserver.StubBackend;

/** Jobs 3 (log in) and 4 (forgot password), started from the home screen's "order" button. */
public class LoginFragmentTest extends BackendTestBase {
  /**
   * Assigned by openLogin(), and null until it runs.
   */
  private MainActivity activity;
  private EditText email;
  private EditText password;

  @Test public void emptyFieldsAreRefusedAndAGoodLoginStoresSessionCredentialsAndBookingCount() throws Exception {
    openLogin();
    click(R.id.buttonLogin);
    // getError() returns a CharSequence, and String.valueOf turns a missing error into "null" so
    // the comparison fails clearly.
    assertEquals(app().getString(R.string.enter_username), String.valueOf(email.getError()));
    email.setText("kunde@example.com");
    click(R.id.buttonLogin);
    assertEquals(app().getString(R.string.enter_password), String.valueOf(password.getError()));
    // Local validation stops both attempts before any login request reaches the backend.
    assertFalse(backend.requests.contains("login"));

    // The booking is added before logging in, so the stored session counts it.
    addFutureBooking("kunde@example.com");
    password.setText(PASSWORD);
    click(R.id.buttonLogin);
    waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

    UserSession session = storedSession();
    assertTrue(backend.sessions.containsKey(session.session_id));
    assertEquals(1, session.order_count);
    // An ordinary customer is stored as not blocked.
    assertFalse(session.isCustomerBlocked);
    SecurePreferences secure = new SecurePreferences(app());
    assertEquals("kunde@example.com", secure.getString("username", null));
    assertEquals(PASSWORD, secure.getString("password", null));
  }

  @Test public void blockedCustomerIsStoredAsBlocked() throws Exception {
    openLogin();
    // The backend reports this account as blocked, but the login still ends on the home screen.
    login("gesperrt@example.com", PASSWORD);
    waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    assertTrue(storedSession().isCustomerBlocked);
  }

  @Test public void missingConsentOpensThePrivacyScreen() throws Exception {
    openLogin();
    // This account has not accepted data protection, so a successful login starts PrivacyActivity.
    login("neu@example.com", PASSWORD);
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(PrivacyActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void wrongPasswordShowsTheServersMessage() throws Exception {
    openLogin();
    login("kunde@example.com", "falsch");
    assertDialogMessage("E-Mail-Adresse oder Passwort ist falsch.");
    // A rejected login stores no session.
    assertFalse(prefs().contains("session"));
  }

  @Test public void unreachableBackendShowsTheNetworkError() throws Exception {
    openLogin();
    // The backend stops only after the login screen is open, so only the login request meets the
    // stopped backend.
    backend.stop();
    login("kunde@example.com", PASSWORD);
    assertDialogMessage(app().getString(R.string.network_error_message));
  }

  @Test public void anAnswerArrivingAfterTheUserLeftShowsNothing() throws Exception {
    openLogin();
    email.setText("kunde@example.com");
    password.setText("falsch");
    // performClick without idling the looper leaves the reply unhandled in the queue.
    activity.findViewById(R.id.buttonLogin).performClick();
    waitForQueuedReply("login");
    // The login is left before its queued reply runs.
    activity.getFragmentManager().popBackStackImmediate();
    shadowOf(Looper.getMainLooper()).idle();
    // The late reply must not open an error dialog.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void forgotPasswordAsksTheBackendForANewOne() throws Exception {
    openLogin();
    click(R.id.buttonForgotPassword);
    // Forgot password with an empty email is refused locally, just like login.
    assertEquals(app().getString(R.string.enter_username), String.valueOf(email.getError()));

    email.setText("niemand@example.com");
    click(R.id.buttonForgotPassword);
    // An address without an account gets the server's message.
    assertDialogMessage("Zu dieser E-Mail-Adresse ist kein Konto bekannt.");

    email.setText("kunde@example.com");
    click(R.id.buttonForgotPassword);
    // The backend records the address it sent a new password to.
    waitFor(() -> backend.sentPasswords.containsKey("kunde@example.com"));
    assertDialogMessage(app().getString(R.string.reset_password_success_message));
  }

  /** The home screen's "order" button with a salon chosen but no session shows the login. */
  private void openLogin() {
    chooseSalon(0);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With no session, "order" leads to the login instead of booking.
    click(R.id.buttonOrder);
    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    email = (EditText) activity.findViewById(R.id.loginEmail);
    password = (EditText) activity.findViewById(R.id.loginPassword);
  }

  private void login(String user, String pw) {
    email.setText(user);
    password.setText(pw);
    click(R.id.buttonLogin);
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    // Runs the queued main-thread work, so clicks and validation take effect before the next
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits, without running the main looper, until the backend answered and the reply is queued. */
  private void waitForQueuedReply(String request) throws Exception {
    // Loops while the request is not yet recorded or the main looper has nothing queued. It gives
    // up after 1000 rounds of 10 ms, which is about 10 seconds.
    for (int i = 0; !backend.requests.contains(request) || shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      assertTrue("no reply to " + request, i < 1000);
      Thread.sleep(10);
    }
  }

  private void addFutureBooking(String login) {
    StubBackend.Reservation booking = new StubBackend.Reservation();
    booking.orderId = 1;
    booking.login = login;
    booking.saloonNo = backend.salons.get(0).saloonNo;
    booking.begin = System.currentTimeMillis() + 86400000L;
    booking.orderText = "Haarschnitt";
    synchronized (backend) {
      backend.reservations.add(booking);
    }
  }

  private static UserSession storedSession() {
    return new Gson().fromJson(prefs().getString("session", null), UserSession.class);
  }

  /** Waits until the latest dialog shows the expected message. */
  private static void assertDialogMessage(String expected) throws Exception {
    try {
      waitFor(() -> expected.equals(dialogMessage()));
    } catch (AssertionError e) {
      // If waitFor gives up with an AssertionError, this comparison fails instead and shows the
      // expected and the actual message.
      assertEquals(expected, dialogMessage());
    }
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null when no dialog exists. String.valueOf also copes with a null message text.
    return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
  }
}
