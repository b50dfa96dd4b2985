/*
 * Lets the user rate one booked order, passed in as a serialized extra, with stars and a comment,
 * and sends the rating with the stored session id and salon number. Injection in onCreate must
 * come before any click reaches sendFeedback, which reads the preferences. The send button is off
 * while the request runs and comes back on after any answer. Success closes the screen. A network
 * failure or a backend refusal shows a dialog and keeps the form for another try.
 */
package de.mibetix.reservation;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Rates a visit: score and comment for the order passed in the intent (EXTRA_ORDER). Closes once
 * the backend accepted the rating.
 */
public class FeedbackActivity extends AppCompatActivity {

  /**
   * BeaconMessageReceiver stores the PastAppointment from the backend under this key.
   */
  public static final String EXTRA_ORDER = "order";

  @Inject MibetixServiceController backend;
  @Inject @Session StringPreference sessionSetting;
  @Inject @SelectedSalon StringPreference selectedSaloonSetting;

  private PastAppointment order;

  RatingBar feedbackRating;
  EditText feedbackComment;
  Button sendButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);

    ReservationApp.get(this).getComponent().inject(this);

    // Without the extra this is null, and the setText below dereferences order, so callers must
    // always pass it.
    order = (PastAppointment) getIntent().getSerializableExtra(EXTRA_ORDER);

    TextView feedbackOrder = (TextView) findViewById(R.id.feedbackOrder);
    feedbackRating = (RatingBar) findViewById(R.id.feedbackRating);
    feedbackComment = (EditText) findViewById(R.id.feedbackComment);
    sendButton = (Button) findViewById(R.id.buttonSendFeedback);

    // Example: orderDate "Mon 10:00" and orderText "Cut" show as two lines in the text view.
    feedbackOrder.setText(order.orderDate + "\n" + order.orderText);

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendFeedback();
      }
    });
  }

  public void sendFeedback() {
    // Both preferences are parsed from stored JSON; BeaconMessageReceiver offers this screen only
    // when both are set.
    UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
    Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

    // The button stays disabled while the request runs, so the rating is not sent twice.
    sendButton.setEnabled(false);
    backend.sendFeedbackForOrder(session.session_id, salon.saloonNo, order.orderId,
        (int) feedbackRating.getRating(), feedbackComment.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<BaseResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e, "sendFeedbackForOrder");
            // The dialog text here is fixed, since no backend message exists on a network failure.
            sendButton.setEnabled(true);
            new AlertDialog.Builder(FeedbackActivity.this)
                .setTitle(R.string.network_error_title)
                .setMessage(R.string.network_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
          }

          @Override
          public void onNext(BaseResponse response) {
            sendButton.setEnabled(true);
            if (response.isSuccess()) {
              finish();
            } else {
              // The backend refused, so its own message text is shown instead of the fixed network
              // text.
              new AlertDialog.Builder(FeedbackActivity.this)
                  .setTitle(R.string.network_error_title)
                  .setMessage(response.message)
                  .setPositiveButton(android.R.string.ok, null)
                  .show();
            }
          }
        });
  }
}
