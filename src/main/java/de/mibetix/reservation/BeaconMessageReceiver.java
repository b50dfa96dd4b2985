/*
 * Turns a Nearby message intent into at most one notification a day, chosen from the user's stored
 * session and salon. onReceive injects the fields and lets Nearby decode the intent. A found
 * message runs the daily gate on the stored timestamp and, with both preferences set, asks the
 * backend for the last orders. The first order leads to a feedback notification. A failed request,
 * a failed answer, an empty list or a missing preference all lead to the news notification
 * instead.
 */
package de.mibetix.reservation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.gson.Gson;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.LongPreference;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.news.BeaconNewsActivity;
import de.mibetix.reservation.salons.BeaconTimestamp;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Receives the beacon messages MainActivity subscribed to. A found beacon leads, at most once a
 * day, to a notification: feedback on a visit done today, otherwise the beacon news.
 */
public class BeaconMessageReceiver extends BroadcastReceiver {

  /**
   * Both kinds of notification use this id, so a newer one replaces one still showing instead of
   * stacking.
   */
  private static final int NOTIFICATION_ID = 2000;

  @Inject MibetixServiceController backend;
  @Inject @Session StringPreference sessionSetting;
  @Inject @SelectedSalon StringPreference selectedSaloonSetting;
  @Inject @BeaconTimestamp LongPreference beaconTimestamp;

  @Override
  public void onReceive(final Context context, Intent intent) {
    // The system creates the receiver for each broadcast, so the fields are filled here each time,
    // before handleIntent can call onFound and read the preferences.
    ReservationApp.get(context).getComponent().inject(this);

    // Only onFound is overridden, so messages the intent reports as lost cause nothing.
    Nearby.Messages.handleIntent(intent, new MessageListener() {
      @Override
      public void onFound(Message message) {
        onBeaconFound(context);
      }
    });
  }

  private void onBeaconFound(final Context context) {
    // Example: with nothing stored, get() is 0, the difference is far above a day and the code
    // goes on. A beacon 2 hours after a notification returns early; one 25 hours after passes.
    long now = System.currentTimeMillis();
    // The stored timestamp is the last time a beacon led to a notification.
    if (now - beaconTimestamp.get() < DateUtils.DAY_IN_MILLIS) {
      return;
    }
    // The timestamp is written before the backend call. A failing call therefore still uses up the
    // day's notification, and it falls back to news.
    beaconTimestamp.set(now);

    if (sessionSetting.isSet() && selectedSaloonSetting.isSet()) {
      // Both preferences hold JSON saved by other screens; the call needs the session id and the
      // salon number from them.
      UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
      Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
      // Answers are observed on the main thread, where the notification is then built and posted.
      backend.getLastOrders(session.session_id, salon.saloonNo).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<ListResponse<PastAppointment>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              Timber.e(e, "getLastOrders");
              // A network error still gives the user a notification for the beacon, the news one.
              showNewsNotification(context);
            }

            @Override
            public void onNext(ListResponse<PastAppointment> response) {
              // The backend lists only the orders done today.
              if (response.isSuccess() && response.childNodes != null && response.childNodes.size() > 0) {
                // Only the first listed order gets a feedback prompt; any further orders are
                // ignored.
                showFeedbackNotification(context, response.childNodes.get(0));
              } else {
                showNewsNotification(context);
              }
            }
          });
    } else {
      showNewsNotification(context);
    }
  }

  private void showFeedbackNotification(Context context, PastAppointment order) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // PastAppointment is Serializable, which lets FeedbackActivity read it back with
    // getSerializableExtra under the same key.
    intent.putExtra(FeedbackActivity.EXTRA_ORDER, order);
    notify(context, context.getString(R.string.beacon_feedback_title), context.getString(R.string.beacon_feedback_body), intent);
  }

  private void showNewsNotification(Context context) {
    Intent intent = new Intent(context, BeaconNewsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    notify(context, context.getString(R.string.beacon_news_title), context.getString(R.string.beacon_news_body), intent);
  }

  private void notify(Context context, String title, String body, Intent intent) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent but replaces its
    // extras, so tapping opens the newest order, not an older one.
    notificationBuilder.setContentTitle(title)
        .setContentText(body)
        .setSmallIcon(R.drawable.ic_icon_news)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
  }
}
