/*
 * Shows the registration form, checks it locally and submits it to the backend for the salon kept
 * as JSON in the selected-salon preference. The terms link opens a bundled HTML asset, and the
 * privacy link opens a web page. The continue button runs validValues before sending anything. A
 * successful response shows a confirmation dialog and pops the whole back stack. A response tagged
 * as an error shows the backend's message and keeps the form filled. Pending requests live in one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package de.mibetix.reservation.login;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.HtmlAssetActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.LinkableTextView;
import de.mibetix.reservation.utils.Strings;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterFragment extends Fragment {
  AppCompatCheckBox termsCheckbox;
  AppCompatCheckBox privacyCheckbox;
  LinkableTextView termsLinkText;
  LinkableTextView privacyLinkText;
  @Inject @SelectedSalon StringPreference selectedSaloon;
  @Inject @Session StringPreference session;
  @Inject MibetixServiceController backend;
  TextView headerTitle;
  AppCompatEditText registerSalutation;
  AppCompatEditText registerTitle;
  AppCompatEditText registerFirstName;
  AppCompatEditText registerLastName;
  AppCompatEditText registerPhone;
  AppCompatEditText registerMobile;
  AppCompatEditText registerEmail;
  AppCompatEditText registerPassword;
  AppCompatEditText registerPasswordCopy;
  AppCompatCheckBox firstTimeCheckbox;
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReservationApp.get(getActivity())
        .getComponent()
        .inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_register, container, false);

    headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);

    registerSalutation = (AppCompatEditText) rootView.findViewById(R.id.registerSalutation);
    registerTitle = (AppCompatEditText) rootView.findViewById(R.id.registerTitle);
    registerFirstName = (AppCompatEditText) rootView.findViewById(R.id.registerFirstName);
    registerLastName = (AppCompatEditText) rootView.findViewById(R.id.registerLastName);
    registerPhone = (AppCompatEditText) rootView.findViewById(R.id.registerPhone);
    registerMobile = (AppCompatEditText) rootView.findViewById(R.id.registerMobile);
    registerEmail = (AppCompatEditText) rootView.findViewById(R.id.registerEmail);
    registerPassword = (AppCompatEditText) rootView.findViewById(R.id.registerPassword);
    registerPasswordCopy = (AppCompatEditText) rootView.findViewById(R.id.registerPasswordCopy);
    firstTimeCheckbox = (AppCompatCheckBox) rootView.findViewById(R.id.firstTimeCheckbox);
    termsCheckbox = (AppCompatCheckBox) rootView.findViewById(R.id.termsCheckbox);
    termsLinkText = (LinkableTextView) rootView.findViewById(R.id.termsLinkText);
    privacyLinkText = (LinkableTextView) rootView.findViewById(R.id.privacyLinkText);
    privacyCheckbox = (AppCompatCheckBox) rootView.findViewById(R.id.privacyCheckbox);

    // The same string resource supplies the clickable link text and is passed, with the asset file
    // name, to HtmlAssetActivity.
    termsLinkText.addLinkText(getResources().getString(R.string.registration_terms_action),
        new LinkableTextView.LinkableTextViewListener() {
          @Override public void onLinkClicked() {
            HtmlAssetActivity.launch(getActivity(), R.string.registration_terms_action,
                "terms.html");
          }
        });

    privacyLinkText.addLinkText("Datenschutzerklärung",
        new LinkableTextView.LinkableTextViewListener() {
          @Override public void onLinkClicked() {
            String url = "https://www.booking-portal.example/datenschutz/datenschutz.html";
            // ACTION_VIEW with a web URI lets the system choose an app to show the page, started
            // through the host activity.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
          }
        });

    headerTitle.setText("Registrierung");

    rootView.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        register();
      }
    });

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();

    AnalyticsManager.getInstance().setScreenName("Registration");

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clearing unsubscribes a pending registration, so its callbacks no longer run once the view
    // is gone.
    subscriptions.clear();
  }

  public void register() {

    // Nothing is sent unless every local check passes; validValues has already marked the failing
    // field or shown a dialog.
    if (!validValues()) { return; }

    Gson gson = new Gson();

    Salon salon = gson.fromJson(selectedSaloon.get(), Salon.class);

    // Arguments are positional: salon number, confirm URL, salutation, title, last name before
    // first name, four empty strings, mobile before phone, email, both password entries and the
    // first-time flag. Swapping two of the String arguments still compiles but sends values under
    // the wrong parameters.
    subscriptions.add(backend.register(String.valueOf(salon.saloonNo), getString(R.string.confirm_url),
        registerSalutation.getText()
            .toString(),
        registerTitle.getText()
            .toString(), registerLastName.getText()
            .toString(), registerFirstName.getText()
            .toString(), "", "", "", "", registerMobile.getText()
            .toString(), registerPhone.getText()
            .toString(), registerEmail.getText()
            .toString(), registerPassword.getText()
            .toString(), registerPasswordCopy.getText()
            .toString(), firstTimeCheckbox.isChecked())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserSession>() {
          @Override public void onCompleted() {

          }

          // Network or parsing failures show a generic dialog and leave the form filled for
          // another try.
          @Override public void onError(Throwable e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_error_title)
                .setMessage(R.string.network_error_message);
            builder.show();
          }

          @Override public void onNext(UserSession session) {
            // A refused registration arrives as a normal response tagged "error", so it is handled
            // here rather than in onError; the analytics screen name records which outcome
            // occurred.
            if (!session.tagName.equals("error")) {
              AnalyticsManager.getInstance().setScreenName("RegistrationSuccess");
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setMessage(R.string.secceeded_registration_dialog_message)
                  .setTitle(R.string.secceeded__registration_dialog_title);

              builder.show();
              // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not just
              // this form; the dialog was built on the activity, so it stays visible.
              getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
              AnalyticsManager.getInstance().setScreenName("RegistrationError");
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setMessage(session.message)
                  .setTitle(R.string.failed_registration_dialog_title);

              builder.show();
            }
          }
        }));
  }

  /**
   * ClickableSpan with an empty click handler; drawing keeps the default link styling from super
   * and forces the underline on.
   */
  public static class PlainClickableSpan extends ClickableSpan {

    @Override public void onClick(View widget) {

    }

    @Override public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(true);
    }
  }

  /**
   * Checks run in a fixed order and stop at the first failure. Passwords are compared before the
   * empty check, so two empty fields pass the match and then fail as missing, while "abc" against
   * "abd" marks both fields as unequal. Salutation, title and landline phone are never checked.
   */
  private boolean validValues() {

    if (!registerPassword.getText()
        .toString()
        .equals(registerPasswordCopy.getText()
            .toString())) {
      registerPassword.setError(getString(R.string.passwords_not_equal));
      registerPasswordCopy.setError(getString(R.string.passwords_not_equal));
      return false;
    }

    if (Strings.isNullOrEmpty(registerPassword.getText()
        .toString())) {
      registerPassword.setError(getString(R.string.password_needed));
      return false;
    }

    if (Strings.isNullOrEmpty(registerEmail.getText()
        .toString())) {
      registerEmail.setError(getString(R.string.email_needed));
      return false;
    }

    if (Strings.isNullOrEmpty(registerFirstName.getText()
        .toString())) {
      registerFirstName.setError(getString(R.string.firstname_needed));
      return false;
    }

    if (Strings.isNullOrEmpty(registerLastName.getText()
        .toString())) {
      registerLastName.setError(getString(R.string.lastname_needed));
      return false;
    }

    if (Strings.isNullOrEmpty(registerMobile.getText()
        .toString())) {
      registerMobile.setError(getString(R.string.phone_needed));
      return false;
    }

    // The consent boxes come last, and each failure shows a dialog instead of a field error.
    if (!termsCheckbox.isChecked()) {

      new AlertDialog.Builder(getActivity()).setTitle(R.string.registration_terms_action)
          .setMessage(R.string.registration_terms_message)
          .show();
      return false;
    }

    if (!privacyCheckbox.isChecked()) {
      new AlertDialog.Builder(getActivity()).setTitle(R.string.registration_privacy_action)
          .setMessage(R.string.registration_privacy_message)
          .show();
      return false;
    }

    return true;
  }
}
