/*
 * Shows the login screen, checks email and password, and logs in against the backend for the salon
 * kept as JSON in the selected-salon preference. A successful session is saved as JSON together
 * with the typed username and password. A user without privacy consent is sent to PrivacyActivity.
 * Otherwise the active appointments are fetched to update the stored session's blocked flag and
 * order count; after that the fragment pops itself and posts UserDidLogin on the bus. The screen
 * also starts registration and password reset.
 */
package de.mibetix.reservation.login;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import de.mibetix.reservation.PrivacyActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.PastAppointmentListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.UserDidLogin;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Strings;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginFragment extends Fragment {
  TextView email;
  TextView password;
  TextView headerTitle;
  @Inject MibetixServiceController backend;
  @Inject @SelectedSalon StringPreference selectedSaloon;
  @Inject @Session StringPreference sessionSetting;
  @Inject @UserName StringPreference usernameSetting;
  @Inject @Password StringPreference passwordSetting;
  @Inject Bus bus;
  /**
   * Every request started here is added to this composite so onDestroyView can cancel them
   * together; clear() unsubscribes them but leaves the composite usable for a recreated view.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReservationApp.get(getActivity())
        .getComponent()
        .inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_login, container, false);
    email = (TextView) rootView.findViewById(R.id.loginEmail);
    password = (TextView) rootView.findViewById(R.id.loginPassword);
    headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);
    headerTitle.setText("Anmelden");

    rootView.findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        login();
      }
    });

    rootView.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        register();
      }
    });

    rootView.findViewById(R.id.buttonForgotPassword)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            forgotPassword();
          }
        });

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();

    AnalyticsManager.getInstance().setScreenName("Login");

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    subscriptions.clear();
  }

  public void login() {

    // Validation stops at the first blank field, so one tap marks at most one error, email before
    // password.
    if (Strings.isBlank(email.getText())) {
      email.setError(getString(R.string.enter_username));
      return;
    }

    if (Strings.isBlank(password.getText())) {
      password.setError(getString(R.string.enter_password));
      return;
    }

    Gson gson = new Gson();
    Salon salon = gson.fromJson(selectedSaloon.get(), Salon.class);

    // The salon number from the JSON-stored salon is sent as a string; observeOn moves the
    // callbacks to the main thread because they touch views, dialogs and the fragment manager.
    subscriptions.add(backend.login(String.valueOf(salon.saloonNo), email.getText().toString(),
        password.getText().toString())
        .observeOn(
            AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserSession>() {
          @Override public void onCompleted() {

          }

          // Any transport or parsing failure ends here with one generic network dialog; the typed
          // input stays so the user can retry.
          @Override public void onError(Throwable e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_error_title)
                .setMessage(R.string.network_error_message);
            builder.show();
          }

          @Override public void onNext(UserSession session) {
            // A refused login arrives as a normal response whose tagName is "error", not through
            // onError, and is answered with the backend's message.
            if (!session.tagName.equals("error")) {

              // Session and credentials are stored before branching, so both the privacy path and
              // the appointment path start from a saved session.
              sessionSetting.set(new Gson().toJson(session));
              usernameSetting.set(email.getText().toString());
              passwordSetting.set(password.getText().toString());

              // Without privacy consent the fragment is popped and PrivacyActivity launched; the
              // appointment refresh and the UserDidLogin event are skipped on this path.
              if (!session.hasConfirmedToPrivacy()) {
                getFragmentManager().popBackStack();
                PrivacyActivity.launch(getActivity());
              } else {

                // refresh the customer's blocked state and order count

                Salon salon = gson.fromJson(selectedSaloon.get(), Salon.class);

                // The fragment pops and posts UserDidLogin only in onCompleted, after onNext has
                // updated the stored session. An error here shows session.message from the login
                // response under the failed-login title and leaves the fragment on screen.
                subscriptions.add(backend.getActiveAppointments(session.session_id, salon.saloonNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PastAppointmentListResponse>() {
                      @Override public void onCompleted() {
                        getFragmentManager().popBackStack();
                        bus.post(new UserDidLogin());
                      }

                      @Override public void onError(Throwable e) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(session.message)
                            .setTitle(R.string.failed_login_dialog_title);

                        builder.show();
                      }

                      @Override
                      public void onNext(PastAppointmentListResponse pastAppointments) {
                        // Only successful responses change the stored session. A blocked customer
                        // gets isCustomerBlocked set while order_count stays as it was. Otherwise
                        // order_count becomes the child count, so three active appointments give
                        // 3, and a null list leaves the session untouched.
                        if (pastAppointments.isSuccess()) {
                          if (pastAppointments.isCustomerBlocked) {
                            session.isCustomerBlocked = true;
                            sessionSetting.set(new Gson().toJson(session));
                          } else {
                            if (pastAppointments.childNodes != null) {
                              session.order_count = pastAppointments.childNodes.size();
                              sessionSetting.set(new Gson().toJson(session));
                            }
                          }
                        }
                      }
                    }));
              }
            } else {
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setMessage(session.message)
                  .setTitle(R.string.failed_login_dialog_title);

              builder.show();
            }
          }
        }));
  }

  /**
   * Replaces this fragment in the container and records the transaction on the back stack, so Back
   * returns to login with the reverse slide animations.
   */
  public void register() {
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.animator.slide_in_from_right,
            R.animator.slide_out_left,
            R.animator.slide_in_from_left,
            R.animator.slide_out_right)
        .replace(R.id.container, new RegisterFragment())
        .addToBackStack(null)
        .commit();
  }

  /**
   * Unlike login, the salon is parsed before the email check. The request sends the email, the
   * salon number and the confirm_url resource.
   */
  public void forgotPassword() {
    Gson gson = new Gson();
    Salon salon = gson.fromJson(selectedSaloon.get(), Salon.class);

    if (Strings.isBlank(email.getText())) {
      email.setError(getString(R.string.enter_username));
      return;
    }

    String confirmUrl = getString(R.string.confirm_url);

    subscriptions.add(backend.resetPassword(email.getText().toString(), salon.saloonNo, confirmUrl)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<BaseResponse>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.network_error_title))
                .setMessage(getString(R.string.network_error_message))
                .setPositiveButton(getString(android.R.string.ok), null)
                .show();
          }

          @Override public void onNext(BaseResponse response) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // A refused reset comes back as a normal response with isSuccess false, so the
            // backend's own message is shown rather than the network error.
            if (response.isSuccess()) {
              builder.setTitle(getString(R.string.success))
                  .setMessage(getString(R.string.reset_password_success_message));
            } else {
              builder.setTitle(getString(R.string.error))
                  .setMessage(response.message);
            }

            builder.setPositiveButton(getString(android.R.string.ok), null)
                .show();
          }
        }));
  }
}
