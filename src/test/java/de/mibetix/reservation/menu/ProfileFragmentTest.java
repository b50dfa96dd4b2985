/*
 * Tests the profile panel in the drawer for a logged-in customer: loading and saving fields, a
 * password change, and logout. openProfile logs in, waits until the stub's profile has filled the
 * first-name field, then opens the panel. text() finds the EditTexts in the activity's whole view
 * tree, and session() parses the stored session JSON to compare session ids before and after a
 * save.
 */
package de.mibetix.reservation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.securepreferences.SecurePreferences;

/** Job 16: the profile entry in the drawer of a logged-in customer (kunde@example.com). */
public class ProfileFragmentTest extends BackendTestBase {
  private MainActivity activity;

  @Test public void profileIsLoadedAndSaved() throws Exception {
    openProfile();
    // Both values come from the stub's record for this customer.
    assertEquals("Herr", text(R.id.registerSalutation).getText().toString());
    assertEquals("0170 1234567", text(R.id.registerMobile).getText().toString());

    text(R.id.registerFirstName).setText("Moritz");
    text(R.id.registerPhone).setText("030 111");
    activity.findViewById(R.id.saveProfile).performClick();
    waitFor(() -> app().getString(R.string.profile_saved_message).equals(dialogMessage()));
    assertEquals("Moritz", backend.users.get("kunde@example.com").firstname);
    assertEquals("030 111", backend.users.get("kunde@example.com").phone);
    // The last name was not edited, and it must keep its value on the server after the save.
    assertEquals("Mustermann", backend.users.get("kunde@example.com").lastname);
  }

  @Test public void unequalPasswordsAreRefusedAndANewPasswordServesTheNextLogin() throws Exception {
    openProfile();
    text(R.id.registerPassword).setText("neuesPw1");
    text(R.id.registerPasswordCopy).setText("neuesPw2");
    activity.findViewById(R.id.saveProfile).performClick();
    String notEqual = app().getString(R.string.passwords_not_equal);
    // Mismatched passwords put the same error on both fields.
    assertEquals(notEqual, String.valueOf(text(R.id.registerPassword).getError()));
    assertEquals(notEqual, String.valueOf(text(R.id.registerPasswordCopy).getError()));

    text(R.id.registerPasswordCopy).setText("neuesPw1");
    // Read before the save; a different id afterwards shows that a new login took place.
    String oldSession = session().session_id;
    activity.findViewById(R.id.saveProfile).performClick();
    // the saved profile reloads the session: MainActivity logs in again with the stored password
    waitFor(() -> !oldSession.equals(session().session_id));
    assertEquals("neuesPw1", new SecurePreferences(app()).getString("password", null));
    // Exactly one password update reaches the backend for this save.
    assertEquals(1, backend.requests.stream().filter("update_password"::equals).count());
    assertEquals(app().getString(R.string.profile_saved_message), dialogMessage());
  }

  @Test public void logoutForgetsTheSession() throws Exception {
    openProfile();
    activity.findViewById(R.id.logout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Logout removes the stored session and closes the panel.
    assertFalse(prefs().contains("session"));
    assertFalse(activity.findViewById(R.id.profileButton).isActivated());
  }

  /** Logs in, waits for the drawer's profile to be loaded and opens it. */
  private void openProfile() throws Exception {
    chooseSalon(0);
    activity = startLoggedIn("kunde@example.com");
    // Waiting for the loaded first name means the profile load has finished before the test edits
    // or checks fields.
    waitFor(() -> "Max".equals(text(R.id.registerFirstName).getText().toString()));
    activity.findViewById(R.id.profileButton).performClick();
    assertTrue(activity.findViewById(R.id.profileButton).isActivated());
  }

  private EditText text(int id) {
    return (EditText) activity.findViewById(id);
  }

  private static UserSession session() {
    // Gson returns null for a null string, so this yields null when no session is stored.
    return new Gson().fromJson(prefs().getString("session", null), UserSession.class);
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
  }
}
