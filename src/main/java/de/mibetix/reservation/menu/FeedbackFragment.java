/*
 * Shows a feedback area that opens only while a session is stored, and sends the typed text to the
 * backend. Clicking the header toggles the area's activated state, or posts DoLogin on the bus
 * when there is no session. Clicking send reads the stored session JSON for its id and calls the
 * backend's feedback call, with results handled on the main thread: success shows a confirmation,
 * hides the keyboard, resets the area and posts FeedbackSent, while a failed response or an error
 * shows an error dialog. Fields are injected in onCreate, views are bound in onCreateView, the bus
 * is held from onResume to onPause, and pending requests are dropped in onDestroyView.
 */
package de.mibetix.reservation.menu;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.DoLogin;
import de.mibetix.reservation.events.FeedbackSent;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.Strings;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FeedbackFragment extends Fragment {

  @Session
  @Inject
  StringPreference sessionPreference;

  @Inject
  MibetixServiceController backend;

  @Inject
  Bus bus;

  ViewGroup feedbackButton;

  EditText feedbackText;

  Button sendFeedback;

  /**
   * Holds each in-flight feedback request so that onDestroyView can drop them all at once.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run before onCreateView and onResume, which use the injected bus, backend and
    // session preference.
    ReservationApp.get(getActivity()).getComponent().inject(this);
  }

  @Override
  public View onCreateView (final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_feedback, container, false);
    this.feedbackButton = (ViewGroup) view.findViewById(R.id.feedbackButton);
    this.feedbackText = (EditText) view.findViewById(R.id.feedbackText);
    this.sendFeedback = (Button) view.findViewById(R.id.sendFeedback);

    sendFeedback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendFeedback();
      }
    });

    feedbackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleFeedback();
      }
    });

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering only while resumed keeps register and unregister paired across every resume and
    // pause cycle.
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
    // clear() unsubscribes pending requests so later results are not delivered to the destroyed
    // views, and it leaves the composite usable for a recreated view.
    subscriptions.clear();
  }

  public void toggleFeedback() {
    // Without a stored session the area keeps its state, and a DoLogin event asks bus listeners to
    // start a login.
    if(sessionPreference.isSet()) {
      feedbackButton.setActivated(!feedbackButton.isActivated());
    }
    else {
      bus.post(new DoLogin());
    }
  }

  public void sendFeedback() {
    // Null or empty text sends nothing and shows no dialog.
    if (Strings.isNullOrEmpty(feedbackText.getText().toString())) {
      return;
    }

    // The stored session is JSON, and only its session_id is sent along with the text.
    UserSession session = new Gson().fromJson(sessionPreference.get(), UserSession.class);
    // Results are moved to the main thread because both callbacks build dialogs and change views.
    subscriptions.add(backend.sendFeedback(session.session_id, feedbackText.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseResponse>() {
          @Override
          public void call(BaseResponse baseResponse) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if(baseResponse.isSuccess()) {
              builder.setTitle(R.string.feedback_send_title)
                  .setMessage(R.string.feedback_send_message)
                  .setPositiveButton(android.R.string.ok, null)
                  .show();

              hideKeyboard();
              // Clearing the activated state resets the area after a successful send, and
              // FeedbackSent tells other bus listeners about it.
              feedbackButton.setActivated(false);
              bus.post(new FeedbackSent());
            }
            else {
              // A response that arrives but does not report success shows the server's own message
              // under the network error title.
              builder.setTitle(R.string.network_error_title)
                  .setMessage(baseResponse.message)
                  .setPositiveButton(android.R.string.ok, null)
                  .show();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            // A thrown error shows the fixed network error text instead, in a dialog without an OK
            // button.
            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_error_title)
                .setMessage(R.string.network_error_message)
                .show();
          }
        }));
  }

  private void hideKeyboard() {
    // Hiding the keyboard needs the focused view's window token, so the step is skipped when
    // nothing has focus.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
