/*
 * Hosts the app's screens in one container, starting with the home fragment, and keeps the stored
 * login fresh. On each resume with a salon and a session stored, it logs in again with the saved
 * credentials; without them it drops the session and shows login. A ReloadSession event on the bus
 * triggers the same login. A successful login stores the session, then fetches active appointments
 * and writes their count or a block flag into it for the home screen's order flow. The activity
 * also registers for push messages when Play services are present and, with location permission,
 * subscribes to nearby beacons over BLE.
 */
package de.mibetix.reservation;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.NearbyPermissions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.PastAppointmentListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.ReloadSession;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.fcm.RegistrationIntentService;
import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.login.Password;
import de.mibetix.reservation.login.UserName;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.Strings;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity
    implements NavigationDrawerFragment.NavigationDrawerCallbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * Back-stack names that make Back clear the whole stack instead of a single entry.
   */
  public static final String MAIN_ITEMS_TAG = "main_items";
  public static final String CONSTRAINTS_TAG = "constraint_fragment";

  /**
   * Request codes that tell apart the Play services error dialog and the Nearby connection
   * resolution when results come back.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  private static final int REQUEST_RESOLVE_ERROR = 9001;

  @Inject Bus bus;
  @Inject MibetixServiceController backend;
  @Inject @Session StringPreference sessionSetting;
  @Inject @SelectedSalon StringPreference selectedSaloonSetting;
  @Inject @Password StringPreference passwordSetting;
  @Inject @UserName StringPreference usernameSetting;
  private GoogleApiClient mGoogleApiClient;
  /**
   * Salon number of the latest autologin; a reload compares against it to report a salon change.
   */
  private int sessionSaloonNo;
  /**
   * Holds the login and appointment requests so onDestroy can drop them.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
   */
  private NavigationDrawerFragment mNavigationDrawerFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Injection comes before onResume, which reads every injected field.
    ReservationApp.get(this).getComponent().inject(this);

    mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);

    // Needs the drawer layout from the content view, so it must follow setContentView.
    mNavigationDrawerFragment.setUp(
        R.id.navigation_drawer,
        (DrawerLayout) findViewById(R.id.drawer_layout));

    // Home is added only on a fresh start; after recreation the fragment manager restores the
    // container's fragments.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
    }

    // Without usable Play services there is no push registration, and checkPlayServices may
    // already have shown a dialog or finished the activity.
    if (checkPlayServices()) {
      // Start IntentService to register this application for push messages.
      Intent intent = new Intent(this, RegistrationIntentService.class);
      startService(intent);
    }

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Opening the activity removes every notification the app has posted.
    notificationManager.cancelAll();
    // Beacon scanning needs fine location; without it no Nearby client is built.
    checkPermissionAndStart();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registered only while resumed, so ReloadSession events posted while paused do not reach this
    // activity.
    bus.register(this);

    // Both a salon and a session must be stored; a start without any earlier login does nothing
    // here.
    if (selectedSaloonSetting.isSet() && sessionSetting.isSet()) {
      Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
      if (usernameSetting.isSet() && passwordSetting.isSet()) {
        // Passes false because resuming with the same salon is not a salon change.
        autologin(salon.saloonNo, false);
      } else {
        // Without saved credentials the session cannot be renewed, so it is removed and login is
        // pushed under CONSTRAINTS_TAG.
        sessionSetting.delete();
        getFragmentManager().beginTransaction()
            .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left, R.animator.slide_in_from_left, R.animator.slide_out_right)
            .replace(R.id.container, new LoginFragment())
            .addToBackStack(CONSTRAINTS_TAG)
            .commit();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    subscriptions.clear();
  }

  @Override
  public void onNavigationDrawerItemSelected(int position) {
  }

  @Override
  public void onBackPressed() {
    // The top entry's name decides: unnamed entries and other names pop one entry, while
    // CONSTRAINTS_TAG or MAIN_ITEMS_TAG pop every entry back to home. For example, a login screen
    // pushed under CONSTRAINTS_TAG on top of two other screens returns straight to home.
    if (getFragmentManager().getBackStackEntryCount() != 0) {
      String name = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
      if (Strings.isNullOrEmpty(name)) {
        // rare case, when Fragment has not been named
        getFragmentManager().popBackStack();
      } else {
        if (CONSTRAINTS_TAG.equals(name) || MAIN_ITEMS_TAG.equals(name)) {
          getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
          getFragmentManager().popBackStack();
        }
      }
    } else {
      // With an empty stack the default Back closes the activity.
      super.onBackPressed();
    }
  }

  @Subscribe
  public void onReloadSession(ReloadSession reloadSession) {
    // Reuses the saved credentials; changedSalon is true when the stored salon differs from the
    // last autologin, e.g. salon 12 stored against 7 logged in.
    Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
    if (usernameSetting.isSet() && passwordSetting.isSet()) {
      autologin(salon.saloonNo, salon.saloonNo != sessionSaloonNo);
    }
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // An empty beacon_namespace resource turns scanning off; otherwise it matches Eddystone UIDs
    // in that namespace with any instance, over BLE only.
    if (!getString(R.string.beacon_namespace).isEmpty()) {
      MessageFilter messageFilter = new MessageFilter.Builder().includeEddystoneUids(getString(R.string.beacon_namespace), null).build();
      SubscribeOptions options = new SubscribeOptions.Builder().setFilter(messageFilter).setStrategy(Strategy.BLE_ONLY).build();
      // Matches go to BeaconMessageReceiver as broadcasts through the PendingIntent rather than to
      // a listener in this activity.
      Nearby.Messages.subscribe(mGoogleApiClient, getPendingIntent(), options);
    }
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    // Only resolvable failures open the resolution screen; its outcome comes back to
    // onActivityResult under REQUEST_RESOLVE_ERROR.
    if (connectionResult.hasResolution()) {
      try {
        connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_RESOLVE_ERROR) {
      if (resultCode == Activity.RESULT_OK) {
        // After a successful resolution, the connection is tried again.
        mGoogleApiClient.connect();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private PendingIntent getPendingIntent() {
    // The same request code and intent with FLAG_UPDATE_CURRENT give back the same PendingIntent
    // on every call.
    return PendingIntent.getBroadcast(this, 0, new Intent(this, BeaconMessageReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private boolean checkPlayServices() {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    // Returns false whenever Play services are not ready: a fixable problem shows the platform's
    // dialog, while an unfixable one finishes the activity.
    if (resultCode != ConnectionResult.SUCCESS) {
      if (apiAvailability.isUserResolvableError(resultCode)) {
        apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        finish();
      }
      return false;
    }
    return true;
  }

  private void checkPermissionAndStart() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // Built once, and enableAutoManage ties connecting and disconnecting to this activity's
      // lifecycle, so no explicit connect is made here.
      if (mGoogleApiClient == null) {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Nearby.MESSAGES_API, new MessagesOptions.Builder().setPermissions(NearbyPermissions.BLE).build())
            .addConnectionCallbacks(this)
            .enableAutoManage(this, this)
            .build();
      }
    } else {
      // Permission is requested only when beacons are configured and the system says no rationale
      // is due.
      if (!getString(R.string.beacon_namespace).isEmpty()) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
              100);
        }
      }
    }
  }

  private void autologin(final int saloonNo, final boolean changedSalon) {
    // Recorded before the request, so the next reload compares against this salon even if the
    // login fails.
    sessionSaloonNo = saloonNo;
    subscriptions.add(backend.login(String.valueOf(saloonNo), usernameSetting.get(), passwordSetting.get()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserSession>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e, "autologin");
          }

          @Override
          public void onNext(final UserSession userSession) {
            // Any reply not tagged error counts as a login, and its JSON replaces the stored
            // session.
            if (!userSession.tagName.equals("error")) {
              sessionSetting.set(new Gson().toJson(userSession));
              // Without privacy consent, the privacy screen opens and neither the SessionReloaded
              // event nor the appointment fetch happens.
              if (!userSession.hasConfirmedToPrivacy()) {
                PrivacyActivity.launch(MainActivity.this);
              } else {
                // Listeners learn that the session is fresh and whether the salon changed.
                bus.post(new SessionReloaded(changedSalon));
                subscriptions.add(backend.getActiveAppointments(userSession.session_id, saloonNo).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PastAppointmentListResponse>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                        Timber.e(e, "getActiveAppointments");
                      }

                      @Override
                      public void onNext(PastAppointmentListResponse response) {
                        // A blocked customer gets only the flag; otherwise order_count becomes the
                        // number of active appointments, e.g. two children give 2. The session is
                        // then stored again for startNewOrder to read.
                        if (response.isSuccess()) {
                          if (response.isCustomerBlocked) {
                            userSession.isCustomerBlocked = true;
                          } else {
                            userSession.order_count = response.childNodes.size();
                          }
                          sessionSetting.set(new Gson().toJson(userSession));
                        }
                      }
                    }));
              }
            } else {
              // A rejected login shows the server's message, forgets the saved credentials so the
              // next resume goes to login, and clears the back stack to home.
              AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
              dialog.setMessage(userSession.message).setTitle(R.string.failed_login_dialog_title);
              dialog.show();
              usernameSetting.delete();
              passwordSetting.delete();
              getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
          }
        }));
  }
}
