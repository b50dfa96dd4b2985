/*
 * Covers PrivacyActivity for accepting, denying and failing. startWithSessionOf() registers a
 * backend session for the login and stores session JSON that has not yet accepted data protection.
 * Accepting sets the user's privacy flag at the backend. Denying first shows a warning, and only
 * its positive button deletes the account and the stored session. An unknown session id or a
 * stopped backend must close the progress dialog and leave both the screen and the session in
 * place.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the privacy consent screen of a user who has not agreed yet (neu@example.com). */
public class PrivacyActivityTest extends BackendTestBase {

  @Test public void acceptIsRecordedAndClosesTheScreen() throws Exception {
    PrivacyActivity activity = startWithSessionOf("neu@example.com");
    activity.findViewById(R.id.buttonAccept).performClick();
    waitFor(activity::isFinishing);
    assertTrue(backend.users.get("neu@example.com").privacy);
  }

  @Test public void denyAfterTheWarningDeletesAccountAndSession() throws Exception {
    PrivacyActivity activity = startWithSessionOf("neu@example.com");
    activity.findViewById(R.id.buttonDeny).performClick();
    // The warning is shown only after the main looper has run the queued work.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("gelöscht"));
    // The account still exists while the warning is open; only confirming it deletes the account.
    assertTrue(backend.users.containsKey("neu@example.com"));

    warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(activity::isFinishing);
    assertFalse(backend.users.containsKey("neu@example.com"));
    assertFalse(prefs().contains("session"));
  }

  @Test public void anErrorAnswerKeepsTheScreenOpen() throws Exception {
    // The backend has no session with this id, so the request receives an error answer.
    prefs().edit().putString("session", "{\"session_id\":\"abgelaufen\"}").commit();
    PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    activity.findViewById(R.id.buttonAccept).performClick();
    // The progress dialog appears right away and stays visible until the answer arrives.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    waitFor(() -> !progress.isShowing());
    assertFalse(activity.isFinishing());
  }

  @Test public void aFailedRequestClosesTheProgressAndKeepsScreenAndSession() throws Exception {
    PrivacyActivity activity = startWithSessionOf("neu@example.com");
    // Requests after this point fail at the network level instead of getting an answer.
    backend.stop();
    activity.findViewById(R.id.buttonAccept).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();
    // The network error dialog replaces the progress dialog as the latest one.
    waitFor(() -> ShadowDialog.getLatestDialog() != progress);
    assertFalse(progress.isShowing());
    assertEquals(app().getString(R.string.network_error_message),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

    activity.findViewById(R.id.buttonDeny).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
    warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Waits for a new dialog that is neither the warning nor the old progress dialog, which is the
    // error from the failed delete request.
    waitFor(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog() != progress);
    assertFalse(progress.isShowing());
    assertFalse(activity.isFinishing());
    // The session survives because the delete never reached the backend.
    assertTrue(prefs().contains("session"));
  }

  /** A session the backend knows for the user, stored as a login stores it. */
  private PrivacyActivity startWithSessionOf(String login) {
    synchronized (backend) {
      backend.sessions.put("sitzung-1", login);
    }
    // accepted_data_protection 0 makes the user one who has not agreed yet, so the activity asks
    // for consent.
    prefs().edit().putString("session", "{\"session_id\":\"sitzung-1\",\"accepted_data_protection\":0}").commit();
    return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
  }
}
