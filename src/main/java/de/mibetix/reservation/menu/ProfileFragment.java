/*
 * Shows and edits the logged-in user's profile. When the view is built, and again on UserDidLogin
 * or SessionReloaded events, it reads the stored session and selected salon as JSON, fetches the
 * account from the backend and fills the form fields. Saving sends the form as a profile update. A
 * successful update is followed by a password update only when the password field is non-empty and
 * matches its copy, and each success path ends by posting ReloadSession. Bus events arrive only
 * between onResume and onPause, and every backend request goes into one CompositeSubscription that
 * is cleared when the view is destroyed.
 */
package de.mibetix.reservation.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.User;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.DoLogin;
import de.mibetix.reservation.events.ReloadSession;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.events.UserDidLogin;
import de.mibetix.reservation.events.UserDidLogout;
import de.mibetix.reservation.login.Password;
import de.mibetix.reservation.order.SharedOrderItems;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.Strings;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ProfileFragment extends Fragment {

    /**
     * The session and salon preferences hold JSON that is parsed into UserSession and Salon on
     * each use; isSet on both gates toggleProfile.
     */
    @Inject @Session StringPreference sessionPreference;
    @Inject @SelectedSalon StringPreference selectedSaloonSetting;
    /**
     * Written only after the backend accepts updatePassword.
     */
    @Inject @Password StringPreference passwordSetting;
    @Inject Bus bus;
    /**
     * loadUserProfile copies the account's SMS and email reminder flags into this shared instance.
     */
    @Inject SharedOrderItems sharedOrderItems;
    @Inject MibetixServiceController backend;

    /**
     * Its activated state is flipped by toggleProfile and reset to false by onLogout.
     */
    ViewGroup profileButton;
    AppCompatEditText registerSalutation;
    AppCompatEditText registerTitle;
    AppCompatEditText registerFirstName;
    AppCompatEditText registerLastName;
    AppCompatEditText registerPhone;
    AppCompatEditText registerMobile;
    AppCompatEditText registerPassword;
    AppCompatEditText registerPasswordCopy;
    Button logout;
    Button saveProfile;
    /**
     * Holds every backend request started here so that onDestroyView can unsubscribe them all.
     * clear(), unlike unsubscribe(), leaves the composite usable when the view is recreated.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView, because loadUserProfile there already
        // reads the preferences and the backend.
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileButton = (ViewGroup) view.findViewById(R.id.profileButton);
        registerSalutation = (AppCompatEditText) view.findViewById(R.id.registerSalutation);
        registerTitle = (AppCompatEditText) view.findViewById(R.id.registerTitle);
        registerFirstName = (AppCompatEditText) view.findViewById(R.id.registerFirstName);
        registerLastName = (AppCompatEditText) view.findViewById(R.id.registerLastName);
        registerPhone = (AppCompatEditText) view.findViewById(R.id.registerPhone);
        registerMobile = (AppCompatEditText) view.findViewById(R.id.registerMobile);
        registerPassword = (AppCompatEditText) view.findViewById(R.id.registerPassword);
        registerPasswordCopy = (AppCompatEditText) view.findViewById(R.id.registerPasswordCopy);
        logout = (Button) view.findViewById(R.id.logout);
        saveProfile = (Button) view.findViewById(R.id.saveProfile);

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggleProfile();
            }});

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onLogout();
            }});

        saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onSaveProfile();
            }});

        // Loads at once with whatever session is stored; returns without a request if none parses.
        loadUserProfile();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Otto rejects a second registration and an unregister without a prior register, so these
        // two calls must stay paired.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }


    /**
     * Opens or closes the profile panel only when both a session and a selected salon are stored;
     * otherwise it posts DoLogin for another subscriber to handle.
     */
    public void toggleProfile() {
        if( sessionPreference.isSet() && selectedSaloonSetting.isSet() ) {
            profileButton.setActivated(!profileButton.isActivated());
        } else {
            bus.post(new DoLogin());
        }
    }

    /**
     * Only the session preference is deleted; the selected salon and the stored password are left
     * untouched.
     */
    public void onLogout() {
        sessionPreference.delete();
        profileButton.setActivated(false);
        bus.post(new UserDidLogout());
    }

    /**
     * The password fields are checked only when at least one is non-empty. Both empty skips the
     * check. "abc" and "abc" clears the errors and continues. "abc" and "" keeps the errors set by
     * validValues and returns before any request.
     */
    public void onSaveProfile() {
        if( !Strings.isNullOrEmpty(registerPassword.getText().toString())
                || !Strings.isNullOrEmpty(registerPasswordCopy.getText().toString()) ) {
            if( validValues() ) {
                registerPassword.setError(null);
                registerPasswordCopy.setError(null);
            } else {
                return;
            }
        }
        // Session and salon are parsed again from their JSON preferences on every save.
        UserSession userSession = new Gson().fromJson(sessionPreference.get(), UserSession.class);
        Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

        // Passes last name before first name and mobile before phone; any change must keep the
        // order updateProfile expects. observeOn moves the callbacks to the main thread, which
        // they need because they touch views and show dialogs.
        subscriptions.add(backend.updateProfile(
                userSession.session_id, salon.saloonNo,
                registerSalutation.getText().toString(), registerTitle.getText().toString(),
                registerLastName.getText().toString(), registerFirstName.getText().toString(),
                registerMobile.getText().toString(), registerPhone.getText().toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(final Throwable e) {
                    // Failures are only logged; no dialog is shown.
                    Timber.e(e, "updateProfile");
                }

                @Override
                public void onNext(final BaseResponse baseResponse) {
                    AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                    if ( baseResponse.isSuccess() ) {
                        // The password field is read again when the response arrives, so its
                        // contents at that moment decide the next step. A non-empty field chains
                        // into updatePassword, which shows its own dialog and posts ReloadSession,
                        // so only one success dialog appears.
                        if( Strings.isNullOrEmpty(registerPassword.getText().toString()) ) {
                            build.setTitle(R.string.profile_saved_title)
                                    .setMessage(R.string.profile_saved_message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            bus.post(new ReloadSession());
                        } else {
                            updatePassword();
                        }
                    } else {
                        // Shows the server's message text from the response.
                        build.setTitle(R.string.network_error_title)
                                .setMessage(baseResponse.message)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
            }));
    }

    /**
     * Both events refill the form from the backend. They arrive only while the fragment is
     * registered, between onResume and onPause.
     */
    @Subscribe public void onLogin(UserDidLogin event) {
        loadUserProfile();
    }
    @Subscribe public void onSessionReloaded(SessionReloaded event) {
        loadUserProfile();
    }

    /**
     * Returns without a request if either preference parses to null; Gson yields null when the
     * stored JSON is null.
     */
    private void loadUserProfile() {
        UserSession userSession = new Gson().fromJson(sessionPreference.get(), UserSession.class);
        Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        if( userSession == null || salon == null ) return;
        subscriptions.add(backend.getUsersAccount(userSession.session_id, salon.saloonNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListResponse<User>>() {
                    @Override
                    public void onCompleted() {
                        // NOOP
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "loadUserProfile");
                    }

                    @Override
                    public void onNext(final ListResponse<User> listResponse) {
                        // Only the first account of a successful, non-empty list is used; an empty
                        // list leaves the fields as they were.
                        if( listResponse.isSuccess() && listResponse.childNodes.size() > 0 ) {
                            User u = listResponse.childNodes.get(0);
                            registerSalutation.setText(u.salutation);
                            registerFirstName.setText(u.firstname);
                            registerLastName.setText(u.lastname);
                            registerPhone.setText(u.phone);
                            registerMobile.setText(u.mobile);
                            // The reminder flags go into the shared order items rather than into a
                            // form field.
                            sharedOrderItems.smsReminderActive = u.smsReminderActive;
                            sharedOrderItems.emailReminderActive = u.emailReminderActive;
                        }
                    }
                }));
    }

    /**
     * Runs only after a successful profile update while the password field is non-empty; it sends
     * the field's text at that moment.
     */
    private void updatePassword() {
        UserSession userSession = new Gson().fromJson(sessionPreference.get(), UserSession.class);
        Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        subscriptions.add(backend.updatePassword(userSession.session_id, salon.saloonNo, registerPassword.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                // NOOP
            }

            @Override
            public void onError(final Throwable e) {
                Timber.e(e, "updatePassword");
            }

            @Override
            public void onNext(final BaseResponse baseResponse) {
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                if ( baseResponse.isSuccess() ) {
                    // The locally stored password changes only once the backend reports success.
                    passwordSetting.set(registerPassword.getText().toString());
                    build.setTitle(R.string.profile_saved_title)
                            .setMessage(R.string.profile_saved_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    bus.post(new ReloadSession());

                } else {
                    build.setTitle(R.string.network_error_title)
                            .setMessage(baseResponse.message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        }));
    }

    /**
     * Uses exact string equality. On a mismatch both fields get the same error so each shows it;
     * onSaveProfile clears the errors after a match.
     */
    private boolean validValues() {
        if( registerPassword.getText().toString().equals(registerPasswordCopy.getText().toString() )) {
            return true;
        } else {
            registerPassword.setError(getString(R.string.passwords_not_equal));
            registerPasswordCopy.setError(getString(R.string.passwords_not_equal));
            return false;
        }
    }

}
