/*
 * Robolectric tests of the registration form that opens from the login screen, run against the
 * stub backend held by the base class. openRegister builds MainActivity, goes from home through
 * the login screen to the form, and keeps the form's root view in form. The helpers type, send,
 * assertError and tapLink all read views through form, so each test calls openRegister first. What
 * reached the server is checked through backend.requests and backend.users, and shown messages are
 * read from the latest shadow dialog.
 */
package de.mibetix.reservation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.HtmlAssetActivity;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubBackend;

/** Job 5: registration, reached from the login screen. */
public class RegisterFragmentTest extends BackendTestBase {
  /**
   * Set by openRegister; until it runs, every helper that reads form fails.
   */
  private MainActivity activity;
  private View form;

  /**
   * The form reports one problem per send, in a fixed order: password, password copy, email, first
   * name, last name, mobile, then the terms box and the privacy box. The test fixes each field
   * only after its error shows, so a change to that order makes the test fail.
   */
  @Test public void eachMissingValueIsNamedThenTheRegistrationReachesTheBackend() throws Exception {
    openRegister();
    send();
    assertError(R.id.registerPassword, R.string.password_needed);
    type(R.id.registerPassword, "sicher123");
    // Differs from the first value only in its last character, which is enough to set the mismatch
    // error on both fields.
    type(R.id.registerPasswordCopy, "sicher124");
    send();
    assertError(R.id.registerPassword, R.string.passwords_not_equal);
    assertError(R.id.registerPasswordCopy, R.string.passwords_not_equal);
    type(R.id.registerPasswordCopy, "sicher123");
    send();
    assertError(R.id.registerEmail, R.string.email_needed);
    type(R.id.registerEmail, "lena@example.com");
    send();
    assertError(R.id.registerFirstName, R.string.firstname_needed);
    type(R.id.registerFirstName, "Lena");
    send();
    assertError(R.id.registerLastName, R.string.lastname_needed);
    type(R.id.registerLastName, "Lang");
    send();
    assertError(R.id.registerMobile, R.string.phone_needed);
    type(R.id.registerMobile, "0170 999");
    send();
    // From here the text fields are valid, and the unticked boxes are reported in a dialog rather
    // than as field errors.
    assertEquals(app().getString(R.string.registration_terms_message), dialogMessage());
    ((CheckBox) form.findViewById(R.id.termsCheckbox)).setChecked(true);
    send();
    assertEquals(app().getString(R.string.registration_privacy_message), dialogMessage());
    // So far every refusal has been local: no registration request has reached the backend.
    assertFalse(backend.requests.contains("registration_request"));

    ((CheckBox) form.findViewById(R.id.privacyCheckbox)).setChecked(true);
    send();
    // The request completes off the main thread, so the test polls until the success dialog
    // appears instead of idling once.
    waitFor(() -> app().getString(R.string.secceeded_registration_dialog_message).equals(dialogMessage()));
    StubBackend.User user = backend.users.get("lena@example.com");
    assertEquals("Lena", user.firstname);
    assertEquals("Lang", user.lastname);
    assertEquals("0170 999", user.mobile);
    // The stub stores a Base64 SHA-256 hash of the password, so it is compared with the hash of
    // the typed value.
    assertEquals(StubBackend.sha256Base64("sicher123"), user.pwdHash);
  }

  @Test public void knownEmailShowsTheServersMessage() throws Exception {
    openRegister();
    fill("kunde@example.com");
    send();
    waitFor(() -> dialogMessage() != null);
    // The expected text is the stub server's answer for an address that already has an account,
    // shown as the server sent it.
    assertEquals("Zu dieser E-Mail-Adresse gibt es bereits ein Konto.", dialogMessage());
  }

  @Test public void anAnswerArrivingAfterTheUserLeftShowsNothing() throws Exception {
    openRegister();
    fill("lena@example.com");
    form.findViewById(R.id.buttonContinue).performClick();
    // Polls every 10 ms, for at most 1000 rounds, until the request is recorded and its reply is
    // waiting on the main looper, which is then no longer idle.
    for (int i = 0; !backend.requests.contains("registration_request") || shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      assertTrue("no reply queued", i < 1000);
      Thread.sleep(10);
    }
    // Leaves the form before the queued reply runs. The following idle delivers the reply, and no
    // dialog may appear.
    activity.getFragmentManager().popBackStackImmediate();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void termsLinkShowsTheTermsAssetAndPrivacyLinkOpensTheBrowser() throws Exception {
    openRegister();
    tapLink(R.id.termsLinkText);
    Intent terms = shadowOf(activity).getNextStartedActivity();
    assertEquals(HtmlAssetActivity.class.getName(), terms.getComponent().getClassName());
    // Starts the activity named by the intent, so the test can check what its WebView loads.
    HtmlAssetActivity termsScreen = Robolectric.buildActivity(HtmlAssetActivity.class, terms).setup().get();
    WebView web = (WebView) termsScreen.findViewById(R.id.webview);
    assertEquals("file:///android_asset/terms.html", shadowOf(web).getLastLoadedUrl());
    // Throws if terms.html is not among the app's assets, so the loaded URL points to a real file.
    app().getAssets().open("terms.html").close();

    tapLink(R.id.privacyLinkText);
    Intent privacy = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertTrue(privacy.getData().toString().startsWith("https://"));
  }

  /** Home "order" without a session shows the login, whose "register" button opens the form. */
  private void openRegister() {
    // The salon is chosen before MainActivity is built, so the home screen starts with a selected
    // salon.
    chooseSalon(0);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.buttonOrder).performClick();
    // Idling after each click lets the fragment transaction commit before the next button is
    // looked up.
    shadowOf(Looper.getMainLooper()).idle();
    // The container now holds the login screen, and this id is its button that opens the
    // registration form.
    activity.findViewById(R.id.buttonContinue).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The cast fails if the container holds any fragment other than the form.
    form = ((RegisterFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getView();
  }

  /** Fills in a complete form for the given e-mail address, both boxes ticked. */
  private void fill(String email) {
    type(R.id.registerPassword, "sicher123");
    type(R.id.registerPasswordCopy, "sicher123");
    type(R.id.registerEmail, email);
    type(R.id.registerFirstName, "Max");
    type(R.id.registerLastName, "Mustermann");
    type(R.id.registerMobile, "0170 1");
    ((CheckBox) form.findViewById(R.id.termsCheckbox)).setChecked(true);
    ((CheckBox) form.findViewById(R.id.privacyCheckbox)).setChecked(true);
  }

  private void send() {
    // The idle leaves local field errors and dialogs in place when send returns; backend replies
    // may still arrive later.
    form.findViewById(R.id.buttonContinue).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void type(int id, String text) {
    ((EditText) form.findViewById(id)).setText(text);
  }

  private void assertError(int id, int message) {
    // String.valueOf turns a missing error into "null", so the comparison fails instead of
    // throwing.
    assertEquals(app().getString(message), String.valueOf(((EditText) form.findViewById(id)).getError()));
  }

  private void tapLink(int id) {
    TextView text = (TextView) form.findViewById(id);
    // Collects clickable spans over the whole text and expects exactly one link, which is then run
    // as a tap would run it.
    ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(1, links.length);
    links[0].onClick(text);
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null if no dialog has been shown yet; otherwise it reads the standard message view
    // of the latest dialog.
    return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
  }
}
