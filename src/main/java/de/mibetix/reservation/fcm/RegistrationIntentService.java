package de.mibetix.reservation.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends the current instance id token to the backend, so push messages reach this device.
 */
public class RegistrationIntentService extends IntentService {

  private static final String TAG = "RegIntentService";

  @Inject MibetixServiceController backend;

  public RegistrationIntentService() {
    super(TAG);
  }

  @Override public void onCreate() {
    super.onCreate();
    // Injection in onCreate runs before onHandleIntent, so backend is set by the time the worker
    // thread uses it.
    ReservationApp.get(this).getComponent().inject(this);
  }

  @Override protected void onHandleIntent(Intent intent) {
    String token = FirebaseInstanceId.getInstance().getToken();
    // Runs on the service's worker thread, so the request is sent synchronously here.
    try {
      BaseResponse response = backend.registerDevice(token).toBlocking().single();
      Timber.d("registerDevice: %s", response.tagName);
    } catch (Exception e) {
      Timber.e(e, "registerDevice");
    }
  }
}
