/*
 * Shows a privacy-policy screen that the user cannot leave with the back button and must either
 * accept or deny. Each choice reads the stored session JSON, sends the answer through the injected
 * backend controller, and observes the reply on the main thread behind one progress dialog that
 * cannot be cancelled. Accepting closes the screen on a non-error reply. Denying first asks for
 * confirmation and, on a non-error reply, also deletes the stored session before closing. Every
 * pending request is held in one subscription set, which is cleared when the activity is
 * destroyed.
 */
package de.mibetix.reservation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.LinkableTextView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PrivacyActivity extends AppCompatActivity {

    /**
     * No extras are put in the intent, because the screen takes all its state from injected fields
     * and the stored session.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set by injection in onCreate, so it is null until that call has run.
     */
    @Inject
    MibetixServiceController backend;

    /**
     * Holds the session as JSON text; it is parsed before each request and deleted only after a
     * successful denial.
     */
    @Inject
    @Session
    StringPreference sessionSetting;

    /**
     * Collects the request subscriptions so that onDestroy can unsubscribe them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Left empty so that the back button does nothing; the screen closes only through finish()
     * after a non-error reply.
     */
    @Override
    public void onBackPressed() {
        //nicht zulässig
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Must run before any click listener can fire, because both handlers use backend and
        // sessionSetting.
        ReservationApp.get(this).getComponent().inject(this);

        // One shared dialog covers both requests and is dismissed only in a response or error
        // callback. Back and outside taps cannot close it, so it stays up until the backend answers.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Ihre Antwort wird gespeichert");
        dialog.setCancelable(false); // disable dismiss by the back button
        dialog.setCanceledOnTouchOutside(false); // disable dismiss by tapping outside of the dialog

        // A failed request leaves the screen open, so the user can choose again.
        final Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                new AlertDialog.Builder(PrivacyActivity.this)
                        .setTitle(R.string.network_error_title)
                        .setMessage(R.string.network_error_message)
                        .show();
            }
        };

        findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();

                // Parsed again on each click, so the current stored session is used; if parsing
                // yields null, an empty id is sent instead of throwing.
                UserSession usersession = new Gson().fromJson(sessionSetting.get(), UserSession.class);
                // The flag true marks acceptance, and observeOn moves the reply to the main thread
                // so the dialog and finish() run on the UI thread.
                subscriptions.add(backend.confirmPrivacy(usersession != null ? usersession.session_id : "", true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                dialog.dismiss();
                                // An error reply only hides the dialog and shows no message, so
                                // the screen stays open for another try.
                                if(!baseResponse.tagName.equals("error")) {
                                    finish();
                                }
                            }
                        }, onError));
            }
        });

        findViewById(R.id.buttonDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Denial takes two steps: nothing is sent until the user confirms this warning,
                // and cancel only closes the warning.
                new AlertDialog.Builder(PrivacyActivity.this)
                        .setTitle("Warnhinweis")
                        .setMessage("Bei Ablehnen der Datenschutzerklärung werden der Account und die personenbezogenen Daten im System gelöscht. Eine Nutzung der App ist danach nicht mehr möglich.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                UserSession usersession = new Gson().fromJson(sessionSetting.get(), UserSession.class);
                                dialog.show();
                                subscriptions.add(backend.confirmPrivacy(usersession != null ? usersession.session_id : "", false)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BaseResponse>() {
                                            @Override
                                            public void call(BaseResponse baseResponse) {
                                                dialog.dismiss();
                                                // The session is removed only after the backend
                                                // accepts the denial, so a failed request keeps the
                                                // stored session.
                                                if(!baseResponse.tagName.equals("error")) {
                                                    // Sitzung Löschen
                                                    sessionSetting.delete();
                                                    finish();
                                                }
                                            }
                                        }, onError));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .create().show();
            }
        });

        // Turns the given phrase inside the privacy text into a link that opens the full policy in
        // a browser through ACTION_VIEW.
        LinkableTextView txt = (LinkableTextView) findViewById(R.id.privacyText);
        txt.addLinkText("aktualisierten Datenschutzerklärung", new LinkableTextView.LinkableTextViewListener() {
            @Override
            public void onLinkClicked() {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.salon-booking.example/datenschutz/datenschutz.html"));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so that their callbacks no longer run against the
        // destroyed activity and its dialog.
        subscriptions.clear();
    }
}
