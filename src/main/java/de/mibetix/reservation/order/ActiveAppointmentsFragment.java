/*
 * Lists the user's active appointments at the selected salon, lets the user cancel one and opens
 * the order flow for a new one. The session and the salon are parsed from JSON in two string
 * preferences each time they are needed, and the session is written back after changes, so those
 * preferences are the state shared between loading and cancelling. onResume registers with the
 * event bus and reloads the list, and onPause unregisters, so cancel events are handled only while
 * the fragment is resumed. Network calls are kept in a CompositeSubscription that onDestroyView
 * clears.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.PastAppointmentListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.ActiveAppointmentRemoved;
import de.mibetix.reservation.events.ReloadAppointments;
import de.mibetix.reservation.order.adapter.ActiveAppointmentsAdapter;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ActiveAppointmentsFragment extends Fragment {

    /**
     * JSON of the user session, parsed into UserSession on each use and rewritten when the order
     * count changes.
     */
    @Session
    @Inject
    StringPreference sessionSetting;
    /**
     * JSON of the chosen Salon, read for its number and its cancellation time limit.
     */
    @SelectedSalon
    @Inject
    StringPreference selectedSaloonSetting;
    @Inject
    MibetixServiceController backend;
    @Inject
    Bus bus;

    ListView appointmentList;
    ProgressBar progress;
    TextView maxAppointmentsText;
    TextView headerTitle;
    TextView buttonContinue;
    TextView empty;
    /**
     * Pending load and cancel calls. They are cleared, not unsubscribed, so later views can add
     * new ones.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_appointments, container, false);
        appointmentList = (ListView) view.findViewById(R.id.appointmentList);
        progress = (ProgressBar) view.findViewById(R.id.loadingOrderItems);
        maxAppointmentsText = (TextView) view.findViewById(R.id.maxAppointmentsText);
        headerTitle = (TextView) view.findViewById(R.id.headerTitle);
        buttonContinue = (TextView) view.findViewById(R.id.buttonContinue);
        empty = (TextView) view.findViewById(R.id.empty);

        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            newAppointment();
            }
        });

        // When there is no session, the header, the limit text and the button stay as the layout
        // defines them. The salon is dereferenced only inside the session branch.
        UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        Salon selectedSaloon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

        if (session != null) {
            // The limit text counts the extra online orders plus one. With a cancellation limit it
            // also gives the limit in whole hours: 7,200,000 ms gives 2, and 5,400,000 ms gives 1
            // because the division truncates.
            if (selectedSaloon.cancellationTimeLimitInMilliseconds > 0) {
                maxAppointmentsText.setText(String.format(
                        getString(R.string.max_appointments_storno), session.additional_online_orders + 1, (selectedSaloon.cancellationTimeLimitInMilliseconds / DateUtils.HOUR_IN_MILLIS)));
            } else {
                maxAppointmentsText.setText(String.format(
                        getString(R.string.max_appointments), session.additional_online_orders + 1));
            }
            buttonContinue.setText(getString(R.string.new_appointment));
            // The button stays off until a load completes and shows there is room for another
            // booking.
            buttonContinue.setEnabled(false);
            headerTitle.setText(getString(R.string.my_active_appointments));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume also reloads the list, so it is current after returning from the order flow.
        bus.register(this);
        AnalyticsManager.getInstance().setScreenName("OrderMyAppointments");
        loadData();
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
     * Runs when an ActiveAppointmentRemoved event arrives on the bus. It asks for confirmation,
     * and only on yes sends the cancel request with the session id, the salon number and the order
     * id as text. Session and salon are read when the event arrives, not when the user confirms.
     */
    @Subscribe
    public void cancelAppointment(final ActiveAppointmentRemoved pastAppointmentClicked) {
        final UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        final Salon selectedSaloon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.cancel_appointment_question))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriptions.add(backend.cancelAppointment(session.session_id, selectedSaloon.saloonNo, String.valueOf(pastAppointmentClicked.getItem().orderId))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<BaseResponse>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed call leaves the stored count and the list
                                                // untouched.
                                                Timber.e(e, "cancelAppointment");
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle(R.string.network_error_title)
                                                        .setMessage(R.string.network_error_message)
                                                        .show();
                                            }

                                            @Override
                                            public void onNext(BaseResponse baseResponse) {
                                                AnalyticsManager.getInstance().setScreenName("AppointmentCancelled");
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setTitle(baseResponse.message
                                                ).setPositiveButton(android.R.string.ok, null);
                                                builder.show();
                                                // A refused cancellation shows the server's message
                                                // and changes nothing else.
                                                if (!baseResponse.isSuccess()) {
                                                    return;
                                                }
                                                // After a successful cancel the stored order count
                                                // drops by one and is saved, and ReloadAppointments
                                                // is posted on the bus. The screen then reloads, or,
                                                // when no orders are left, leaves by popping the
                                                // back stack; for example, a count of 1 becomes 0
                                                // and pops.
                                                session.order_count--;
                                                sessionSetting.set(new Gson().toJson(session));
                                                bus.post(new ReloadAppointments());
                                                if (session.order_count > 0) {
                                                    loadData();
                                                } else {
                                                    getFragmentManager().popBackStack();
                                                }
                                            }
                                        }));
                            }
                        });
        builder.show();
    }

    /**
     * Replaces this screen with the order flow, sliding it in from the right, and records the step
     * under "order" so that back returns here with the reverse animation.
     */
    public void newAppointment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                        R.animator.slide_in_from_left, R.animator.slide_out_right)
                .replace(R.id.container, new OrderBaseFragment())
                .addToBackStack("order")
                .commit();
    }

    /**
     * Shows the network error and pops every back-stack entry, since a null name with
     * POP_BACK_STACK_INCLUSIVE pops everything.
     */
    private void showErrorDialogAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.network_error_message)
                .setTitle(R.string.network_error_title);
        builder.show();
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Hides the list and the empty text, shows the progress bar and asks the backend for the
     * active appointments. Session and salon are parsed fresh here, so an order count saved by a
     * cancel is seen.
     */
    private void loadData() {
        final UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        final Salon selectedSaloon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        appointmentList.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        subscriptions.add(backend.getActiveAppointments(session.session_id, selectedSaloon.saloonNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PastAppointmentListResponse>() {

                    // Filled across onNext calls and used only in onCompleted. Under the Rx
                    // contract onCompleted never follows onError, and an unsuccessful response
                    // unsubscribes, so no adapter is set after a failure.
                    private List<PastAppointment> appointments = new ArrayList<>();
                    // Taken from orderSalon of the last successful response and handed to the
                    // adapter.
                    private String salonName;

                    @Override
                    public void onCompleted() {
                        ActiveAppointmentsAdapter adapter =
                                new ActiveAppointmentsAdapter(appointments, bus, salonName,
                                        selectedSaloon.cancellationTimeLimitInMilliseconds);
                        appointmentList.setAdapter(adapter);
                        // The button is enabled only while the count is below the allowed total.
                        // With 2 extra online orders three appointments are allowed, so 2 listed
                        // keeps it on and 3 turns it off.
                        buttonContinue.setEnabled(appointments.size() < session.additional_online_orders + 1);
                        // Saves the real count from the server, replacing the value lowered after
                        // a cancel, together with any blocked flag set in onNext.
                        session.order_count = appointments.size();
                        sessionSetting.set(new Gson().toJson(session));
                        progress.setVisibility(View.GONE);
                        if (appointments.size() > 0) {
                            appointmentList.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorDialogAndExit();
                    }

                    @Override
                    public void onNext(PastAppointmentListResponse pastAppointmentListResponse) {
                        if (pastAppointmentListResponse.isSuccess()) {
                            // A null child list counts as empty. isCustomerBlocked can only switch
                            // the flag on, and only on this local session copy, which onCompleted
                            // saves.
                            if (pastAppointmentListResponse.childNodes != null) {
                                appointments.addAll(pastAppointmentListResponse.childNodes);
                            }
                            if (pastAppointmentListResponse.isCustomerBlocked) {
                                session.isCustomerBlocked = true;
                            }
                            salonName = pastAppointmentListResponse.orderSalon;
                        } else {
                            // Unlike a refused cancel, a refused list load empties the back stack.
                            showErrorDialogAndExit();
                            unsubscribe();
                        }

                    }
                }));

    }

}
