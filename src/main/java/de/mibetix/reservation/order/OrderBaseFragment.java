/*
 * Runs a four-step ordering flow (main items, optional items, appointment, summary) and then sends
 * the reservation. Child fragments are swapped into childFragmentWrapper, and Otto bus step events
 * set the header, the step image and the footer controls. The orderStep view's tag holds the
 * current step's drawable id, and continueWithOptionalItems reads it to choose the next
 * transaction. Order state lives in the injected SharedOrderItems, and session, salon and salon
 * list are kept as JSON string preferences. Footer popups go into popupContainer under the tag
 * "popup", bus and back-stack listening run only between onResume and onPause, and Rx
 * subscriptions are cleared in onDestroyView.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.BaseResponse;
import de.mibetix.reservation.api.model.Employee;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.AppointmentSelected;
import de.mibetix.reservation.events.AppointmentStep;
import de.mibetix.reservation.events.AppointmentsLoaded;
import de.mibetix.reservation.events.EmployeesSelected;
import de.mibetix.reservation.events.EmploymentsMappingLoaded;
import de.mibetix.reservation.events.MainOrderItemsStep;
import de.mibetix.reservation.events.OptionalOrderItemsStep;
import de.mibetix.reservation.events.OrderItemsChanged;
import de.mibetix.reservation.events.ReloadAppointments;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.events.SummaryOrderItemsStep;
import de.mibetix.reservation.events.TimeRegionChanged;
import de.mibetix.reservation.login.Password;
import de.mibetix.reservation.login.UserName;
import de.mibetix.reservation.salons.SalonsList;
import de.mibetix.reservation.salons.SelectSaloonPopupFragment;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Strings;
import de.mibetix.reservation.utils.TouchSensitiveLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the main view, handles header and footer view and loads child fragment for current order step
 */
public class OrderBaseFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {
    @Inject
    Bus bus;
    /**
     * Holds a UserSession as JSON; it is parsed before a reservation and written back after a
     * successful one with order_count raised by one.
     */
    @Session @Inject StringPreference sessionSetting;
    @UserName @Inject StringPreference usernameSetting;
    @Password @Inject StringPreference passwordSetting;
    /**
     * JSON of the chosen Salon, parsed again at each use (resume, reservation, salon change,
     * calendar entry), so each of those reads the value stored at that moment.
     */
    @SelectedSalon @Inject StringPreference selectedSaloonSetting;
    /**
     * JSON array of Salon; only its size is used, to hide the salon chooser when the list has
     * exactly one entry.
     */
    @SalonsList @Inject StringPreference salonsList;

    /**
     * Order state read and changed here: selected items, employees, employee mapping, appointment,
     * comment, reminder flags and hidePrices; cleared in onCreate and when the salon changes.
     */
    @Inject SharedOrderItems sharedOrderItems;

    /**
     * makeReservation returns an Rx Observable whose subscription is kept in subscriptions.
     */
    @Inject MibetixServiceController backend;

    FrameLayout popupContainer;
    /**
     * Besides the image, its tag stores the drawable id of the current step;
     * continueWithOptionalItems compares it with order_step_1 to order_step_3 to decide where to
     * go next.
     */
    ImageView orderStep;
    TextView headerTitle;
    TextView buttonContinue;
    TextView footerOrdersCount;
    TextView footerOrdersSum;
    TextView choosenEmployees;
    TextView choosenEmployeeLabel;
    TextView footerSalonTitle;
    TextView timeChooserSelection;
    View timeRegionChooser;
    View employeeChooser;
    private boolean appointmentsAvailable;

    //in case actual salon is the only one there is no need to show salon chooser in footer
    private int salonPopupButtonVisibility;

    /**
     * Root layout that reports taps outside an open popup; setPopupOpened tells it whether a popup
     * is currently shown.
     */
    private TouchSensitiveLayout rootView;
    View salonPopupButton;
    View ordersPopupButton;
    /**
     * Holds the reservation request; cleared in onDestroyView so its callbacks stop touching views
     * after the view hierarchy is gone.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because every @Inject field, sharedOrderItems included, is
        // null until this call; the order then starts empty for each new fragment instance.
        ReservationApp.get(getActivity()).getComponent().inject(this);
        sharedOrderItems.clearAll();
    }

    /**
     * Binds the header and footer views, wires the footer buttons to their popups and pushes the
     * first order step.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_base, container, false);

        orderStep = (ImageView) rootView.findViewById(R.id.orderStep);
        headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);

        buttonContinue = (TextView) rootView.findViewById(R.id.buttonContinue);

        footerOrdersCount = (TextView) rootView.findViewById(R.id.footerOrdersCount);
        footerOrdersSum = (TextView) rootView.findViewById(R.id.footerOrdersSum);
        popupContainer = (FrameLayout) rootView.findViewById(R.id.popupContainer);
        salonPopupButton = rootView.findViewById(R.id.salonChooserInclude);
        ordersPopupButton = rootView.findViewById(R.id.orderSumInclude);
        timeRegionChooser = rootView.findViewById(R.id.timeRegionChooser);
        footerSalonTitle = (TextView) rootView.findViewById(R.id.footerSalonTitle);
        timeChooserSelection = (TextView) rootView.findViewById(R.id.timeChooserSelection);
        employeeChooser = rootView.findViewById(R.id.employeeChooserInclude);
        choosenEmployees = (TextView) rootView.findViewById(R.id.choosenEmployees);
        choosenEmployeeLabel = (TextView) rootView.findViewById(R.id.chooseEmpleyeesLabel);

        buttonContinue.setText(getString(R.string.continue_order));

        // The cast requires the root of fragment_order_base to be a TouchSensitiveLayout.
        this.rootView = (TouchSensitiveLayout) rootView;
        this.rootView.setListener(new TouchSensitiveLayout.TouchSensitiveLayoutListener() {
            @Override
            public void onTouchedOutsidePopup() {
                // Each popup was added with addToBackStack, so popping the top entry closes it;
                // onBackStackChanged then turns the footer buttons off.
                getFragmentManager().popBackStack();
            }
        });


        // Time and employee choosers stay hidden until onAppointmentStep shows them.
        timeRegionChooser.setVisibility(View.GONE);
        employeeChooser.setVisibility(View.GONE);
        timeChooserSelection.setText(getString(R.string.from_now));

        // Visible by default; a stored list of exactly one salon makes it GONE, while an unset
        // list or one with 0 or 3 entries keeps it visible. The value is kept so onAppointmentStep
        // restores the same state after the summary step hid the button.
        salonPopupButtonVisibility = View.VISIBLE;
        if (salonsList.isSet()) {
            List<Salon> salons = new Gson().fromJson(salonsList.get(), new TypeToken<List<Salon>>() {
            }.getType());
            if (salons.size() == 1) {
                salonPopupButtonVisibility = View.GONE;
                salonPopupButton.setVisibility(salonPopupButtonVisibility);
            }
        }

        // countOrders fills the footer from the current selection, and loadNextFragment pushes the
        // main items step under the back-stack name "main_items".
        countOrders();
        loadNextFragment();

        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWithOptionalItems();
            }
        });

        salonPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSalonChooser(salonPopupButton);
            }
        });

        employeeChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmployeeChooser(employeeChooser);
            }
        });

        ordersPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrdersList(ordersPopupButton);
            }
        });

        timeRegionChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeChooser(timeRegionChooser);
            }
        });

        // The employee choice is reset each time the view is built, and the label text is emptied
        // to match.
        sharedOrderItems.clearSelectedEmployees();
        choosenEmployees.setText("");


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with unregister in onPause; the back-stack listener follows the same pairing.
        bus.register(this);

        getFragmentManager().addOnBackStackChangedListener(this);

        // The footer salon name is refreshed on every resume from the stored salon JSON.
        final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        footerSalonTitle.setText(salon.saloonName);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);

        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }


    /**
     * Advances one step based on orderStep's tag. Step 1 needs at least one non-addon main item
     * before it opens optional items, step 2 opens the appointment list, and step 3 needs a
     * selected appointment before it opens the summary. Any other tag, such as the order_step_4
     * set by onSummaryStep, sends the reservation. Step transactions are added to the back stack,
     * so Back returns to the previous step with the reverse slide animations.
     */
    public void continueWithOptionalItems() {
        // Salon and session are parsed here but used only in the final branch, which sends the
        // reservation.
        final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        final UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);

        if ((int) orderStep.getTag() == R.drawable.order_step_1) {
            // With zero non-addon items a dialog is shown and the step does not change.
            if (sharedOrderItems.numOfNonAddonMainItemsSelected() == 0) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.select_non_addon_item)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                                R.animator.slide_in_from_left, R.animator.slide_out_right)
                        .replace(R.id.childFragmentWrapper, new OptionalOrderItemsFragment(), "optional_items")
                        .addToBackStack(null)
                        .commit();
            }
        } else if ((int) orderStep.getTag() == R.drawable.order_step_2) {


            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                            R.animator.slide_in_from_left, R.animator.slide_out_right)
                    .replace(R.id.childFragmentWrapper, new AppointmentFragment(), "appointment")
                    .addToBackStack(null)
                    .commit();
        } else if ((int) orderStep.getTag() == R.drawable.order_step_3) {
            if (sharedOrderItems.getSelectedAppointment() == null) {
                // With no appointment the button is only disabled; onAppointmentSelected enables
                // it again.
                buttonContinue.setEnabled(false);
            } else {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                                R.animator.slide_in_from_left, R.animator.slide_out_right)
                        .replace(R.id.childFragmentWrapper, new OrderSummaryFragment(), "appointment")
                        .addToBackStack(null)
                        .commit();
            }

        } else {

            // Disabled while the request runs, so a second tap cannot send it twice; onCompleted
            // and onError enable it again.
            buttonContinue.setEnabled(false);
            subscriptions.add(backend.makeReservation(session.session_id,
                    salon.saloonNo,
                    sharedOrderItems.getSelectedAppointment().hash,
                    sharedOrderItems.getComment(),
                    sharedOrderItems.smsReminderActive,
                    sharedOrderItems.emailReminderActive)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                            buttonContinue.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            buttonContinue.setEnabled(true);
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.network_error_title))
                                    .setMessage(getString(R.string.network_error_message))
                                    .show();
                            // Inclusive pop with a null name removes every back-stack entry, the
                            // first "main_items" entry included.
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            if (response.isSuccess()) {
                                // Other subscribers are told to reload appointments, and the
                                // stored session is rewritten with the incremented order_count so
                                // later reads see the new count.
                                bus.post(new ReloadAppointments());
                                session.order_count++;
                                sessionSetting.set(new Gson().toJson(session));

                                AnalyticsManager.getInstance().setScreenName("ReservationSuccess");

                                // Yes clears the whole back stack and then opens the calendar
                                // insert screen; No only clears the back stack.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.dialog_title_reservation_success))
                                        .setMessage(getString(R.string.reservation_success_message))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // The fragment may have been detached while the
                                                // dialog was showing, in which case
                                                // getFragmentManager() returns null and nothing
                                                // more is done.
                                                if (getFragmentManager() != null) {
                                                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    addToCalendar();
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                if (getFragmentManager() != null) {
                                                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                }
                                            }
                                        })
                                        .show();


                            } else {
                                // A response code of 19 shows the appointment-not-available dialog
                                // and leaves the back stack unchanged, so the user stays on the
                                // current step.
                                if (response.code == 19) {
                                    AnalyticsManager.getInstance().setScreenName("ReservationCollision");
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(getString(R.string.appointment_not_available))
                                            .setMessage(R.string.appointment_not_available_message)
                                            .show();
                                } else {
                                    // Any other failure code shows the server's message and clears
                                    // the back stack if the fragment is still attached.
                                    AnalyticsManager.getInstance().setScreenName("ReservationError");

                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(getString(R.string.network_error_title))
                                            .setMessage(response.message)
                                            .show();
                                    if (getFragmentManager() != null)
                                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }


                        }
                    }));
        }
    }


    /**
     * Places popupContainer above this footer button; the zero anchor for BELOW cancels the BELOW
     * rule that openTimeChooser may have set on the same shared layout params.
     */
    public void openSalonChooser(View parent) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.salonChooserInclude);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        // The activated state marks the button while its popup is open; onBackStackChanged clears
        // it.
        parent.setActivated(true);

        SelectSaloonPopupFragment fragment = new SelectSaloonPopupFragment();
        // The "popup" tag is what onBackStackChanged looks for, and replace keeps a single popup
        // in the container at a time.
        getFragmentManager().beginTransaction()
                .replace(R.id.popupContainer, fragment, "popup")
                .addToBackStack(null)
                .commit();
        // Lets the root layout report taps outside the popup so that it can be dismissed.
        rootView.setPopupOpened(true);
    }

    public void openEmployeeChooser(View parent) {
        // Opens only when the employee mapping has at least one entry; otherwise the tap does
        // nothing.
        if (sharedOrderItems.getEmploeeMapping().size() > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.employeeChooserInclude);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            parent.setActivated(true);

            SelectEmployeePopupFragment fragment = new SelectEmployeePopupFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.popupContainer, fragment, "popup")
                    .addToBackStack(null)
                    .commit();
            rootView.setPopupOpened(true);
        }
    }

    public void openOrdersList(View parent) {
        // Opens only when at least one item is selected; with none the tap does nothing.
        if (sharedOrderItems.getAllSelectedItems().size() > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.orderSumInclude);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            parent.setActivated(true);

            OrderListPopupFragment fragment = new OrderListPopupFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.popupContainer, fragment, "popup")
                    .addToBackStack(null)
                    .commit();
            rootView.setPopupOpened(true);
        }
    }

    /**
     * Uses the reverse anchoring of the footer popups: BELOW the time region chooser, with ABOVE
     * cleared by the zero anchor.
     */
    public void openTimeChooser(View parent) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.timeRegionChooser);
        parent.setActivated(true);

        SelectTimeRegionPopupFragment fragment = new SelectTimeRegionPopupFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.popupContainer, fragment, "popup")
                .addToBackStack(null)
                .commit();
        rootView.setPopupOpened(true);
    }

    /**
     * Called for every back-stack change, step transactions included; the check below tells
     * whether a popup is still present.
     */
    @Override
    public void onBackStackChanged() {
        // Buttons are deactivated only when no popup is left.
        if (getFragmentManager().findFragmentByTag("popup") == null) {
            //no popup available on backstack - set off buttons
            salonPopupButton.setActivated(false);
            employeeChooser.setActivated(false);
            ordersPopupButton.setActivated(false);
            timeRegionChooser.setActivated(false);
            rootView.setPopupOpened(false);
        }
    }

    /**
     * Shows the chosen region label and enables Continue only while an appointment is selected.
     */
    @Subscribe
    public void timeRegionChanged(TimeRegionChanged event) {
        timeChooserSelection.setText(event.getRegion());
        buttonContinue.setEnabled(sharedOrderItems.getSelectedAppointment() != null);
    }

    @Subscribe
    public void onChangedSalon(SessionReloaded event) {
        // Acts only when the salon actually changed: the order is cleared, the footer is reset and
        // the flow returns to the main items step.
        if (event.isChangedSalon()) {
            sharedOrderItems.clearAll();
            final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
            footerSalonTitle.setText(salon.saloonName);
            timeChooserSelection.setText(getString(R.string.from_now));
            // Flag 0 pops the entries above the "main_items" entry and keeps that entry, so the
            // first step stays on screen.
            getFragmentManager().popBackStack("main_items", 0);
            countOrders();
        }
    }

    @Subscribe
    public void onOrderItemsChanged(OrderItemsChanged event) {
        // Any item change drops the shown employee names.
        choosenEmployees.setText("");
        // When the last main item is removed, the flow falls back to the first step.
        if (sharedOrderItems.getSelectedMainItems().size() == 0) {
            getFragmentManager().popBackStack("main_items", 0);
        }
        // Continue is enabled exactly when at least one main item is selected.
        buttonContinue.setEnabled(sharedOrderItems.getSelectedMainItems().size() > 0);
        countOrders();

    }

    @Subscribe
    public void onAppointmentsLoaded(AppointmentsLoaded event) {
        // Stores whether appointments came back, and enables Continue only if an appointment is
        // already selected.
        appointmentsAvailable = event.isAppointmentsAvailable();
        buttonContinue.setEnabled(sharedOrderItems.getSelectedAppointment() != null);
    }

    @Subscribe
    public void onEmploymentMappingLoaded(EmploymentsMappingLoaded event) {
        // An empty mapping switches the label to the no-employees text and hides the name list.
        if (sharedOrderItems.getEmploeeMapping().size() > 0) {
            choosenEmployeeLabel.setText(getString(R.string.choose_employee));
            choosenEmployees.setVisibility(View.VISIBLE);
        } else {
            choosenEmployeeLabel.setText(getString(R.string.no_employees_available));
            choosenEmployees.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onMainOrdersStep(MainOrderItemsStep event) {
        // Each step handler sets the header, the step image and the tag that
        // continueWithOptionalItems reads, and then shows or hides the footer controls for that
        // step.
        headerTitle.setText(getString(R.string.main_order_items));
        orderStep.setImageResource(R.drawable.order_step_1);
        orderStep.setTag(R.drawable.order_step_1);

        timeRegionChooser.setVisibility(View.GONE);
        buttonContinue.setEnabled(sharedOrderItems.getSelectedMainItems().size() > 0);
        buttonContinue.setText(getString(R.string.continue_order));
        employeeChooser.setVisibility(View.GONE);
    }

    @Subscribe
    public void onAppointmentStep(AppointmentStep event) {
        headerTitle.setText(getString(R.string.appointment_suggestions));
        orderStep.setImageResource(R.drawable.order_step_3);
        orderStep.setTag(R.drawable.order_step_3);

        // Starts disabled; onAppointmentSelected enables it once a slot is picked.
        buttonContinue.setEnabled(false);

        employeeChooser.setVisibility(View.VISIBLE);
        timeRegionChooser.setVisibility(View.VISIBLE);
        buttonContinue.setText(getString(R.string.continue_order));

        ordersPopupButton.setVisibility(View.VISIBLE);
        // Restores the visibility worked out in onCreateView, because the summary step hides this
        // button and Back can return here.
        salonPopupButton.setVisibility(salonPopupButtonVisibility);
    }

    @Subscribe
    public void onSummaryStep(SummaryOrderItemsStep event) {
        headerTitle.setText(getString(R.string.summary));
        orderStep.setImageResource(R.drawable.order_step_4);
        orderStep.setTag(R.drawable.order_step_4);

        timeRegionChooser.setVisibility(View.GONE);
        // On the summary the button sends the reservation, so it gets the reservation label and is
        // enabled.
        buttonContinue.setText(getString(R.string.make_reservation));
        employeeChooser.setVisibility(View.GONE);

        ordersPopupButton.setVisibility(View.GONE);
        salonPopupButton.setVisibility(View.GONE);

        buttonContinue.setEnabled(true);
    }

    @Subscribe
    public void onAppointmentSelected(AppointmentSelected event) {
        buttonContinue.setEnabled(true);
        // The appointment is stored in the shared state that the step 3 check and the reservation
        // request read.
        sharedOrderItems.setSelectedAppointment(event.getAppointment());
    }

    @Subscribe
    public void onOptionalOrdersStep(OptionalOrderItemsStep event) {
        headerTitle.setText(getString(R.string.optional_order_items));
        orderStep.setImageResource(R.drawable.order_step_2);
        orderStep.setTag(R.drawable.order_step_2);

        timeRegionChooser.setVisibility(View.GONE);
        employeeChooser.setVisibility(View.GONE);
        buttonContinue.setText(getString(R.string.continue_order));
        // The optional step never blocks progress.
        buttonContinue.setEnabled(true);
    }

    @Subscribe
    public void onEmployeeSelected(EmployeesSelected event) {
        // Builds a comma-separated list and skips null or empty names; for example the names "A",
        // "" and "B" give "A, B".
        List<String> names = new ArrayList<String>();
        for (Employee employee : event.getSelectedEmployees().values()) {
            if (!Strings.isNullOrEmpty(employee.employeeName)) {
                names.add(employee.employeeName);
            }
        }
        choosenEmployees.setText(TextUtils.join(", ", names));
        // Continue is enabled only if an appointment is already selected.
        buttonContinue.setEnabled(sharedOrderItems.getSelectedAppointment() != null);

    }

    /**
     * Writes the item count and a price range to the footer. For example, item one with price "20"
     * and maxPrice "35" plus item two with price "10" and no maxPrice give a minimum of 30 and a
     * maximum of 45, shown as "30.00 EUR - 45.00 EUR" when the items carry currency "EUR". With
     * equal sums only the minimum is shown, and with hidePrices set the sum is empty.
     */
    private void countOrders() {
        List<OrderItem> selectedItems = sharedOrderItems.getAllSelectedItems();
        if (selectedItems.size() > 0) {

            // The plural resource picks the wording for the count, which is also passed as the
            // format argument.
            footerOrdersCount.setText(getResources().getQuantityString(R.plurals.order_count, selectedItems.size(), selectedItems.size()));
            String currency = "\u20ac";
            double minSum = 0;
            double maxSum = 0;
            for (OrderItem item : selectedItems) {
                // The last item with a non-null currency decides the symbol used for both sums.
                if (item.currency != null) {
                    currency = item.currency;
                }
                // A value that does not parse ends this item's additions; for example, a valid
                // price with a non-numeric maxPrice adds to minSum only.
                try {
                    if (!Strings.isNullOrEmpty(item.price)) {
                        minSum += Double.parseDouble(item.price);
                    }
                    if (!Strings.isNullOrEmpty(item.maxPrice)) {
                        maxSum += Double.parseDouble(item.maxPrice);
                    } else if (!Strings.isNullOrEmpty(item.price)) {
                        //it is possible that maxPrice is not defined in this case treat maxPrice==price
                        maxSum += Double.parseDouble(item.price);
                    }
                } catch (Exception e) {
                }
            }

            StringBuilder builder = new StringBuilder();
            // A missing minimum with a positive maximum shows only the maximum; for example, min 0
            // and max 45 give "45.00 EUR".
            if (!sharedOrderItems.hidePrices && minSum > 0) {
                builder.append(String.format("%.2f %s", minSum, currency));
                if (maxSum > 0 && maxSum > minSum) {
                    builder.append(" - ");
                }
            }
            if (!sharedOrderItems.hidePrices && maxSum > 0 && maxSum > minSum) {
                builder.append(String.format("%.2f %s", maxSum, currency));

            }
            footerOrdersSum.setText(builder.toString());

        } else {
            footerOrdersCount.setText(getString(R.string.no_orders_selected));
            footerOrdersSum.setText("");
        }

    }


    /**
     * Pushes the first step under the back-stack name "main_items", which onChangedSalon and
     * onOrderItemsChanged pop back to.
     */
    private void loadNextFragment() {
        getFragmentManager().beginTransaction()
                .replace(R.id.childFragmentWrapper, new MainOrderItemsFragment(), "main_items")
                .addToBackStack("main_items")
                .commit();
    }

    /**
     * Resets the header and step image to step one, shows a network error dialog and clears the
     * whole back stack.
     */
    private void showErrorDialogAndExit() {
        headerTitle.setText(getString(R.string.main_order_items));
        orderStep.setImageResource(R.drawable.order_step_1);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(R.string.network_error_message)
                .setTitle(R.string.network_error_title);

        builder.show();

        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Opens the calendar's insert screen for the selected appointment, titled with the salon name
     * and located at its formatted address.
     */
    private void addToCalendar(){
        final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(sharedOrderItems.getSelectedAppointment().begin);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(sharedOrderItems.getSelectedAppointment().begin);
        int minutes = 0;
        for (OrderItem item : sharedOrderItems.getAllSelectedItems()) {
            // A null or non-numeric duration adds nothing.
            // Example: items of 30 and 45 minutes make an event of 75 minutes.
            try {
                minutes += Integer.parseInt(item.durationInMinutes);
            } catch (NumberFormatException e) {
            }
        }
        // The end is the start plus the summed durations; with no parsable durations the event has
        // zero length.
        endTime.add(Calendar.MINUTE, minutes);

        Intent intent = new Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
        .putExtra(CalendarContract.Events.TITLE, salon.saloonName)
        .putExtra(CalendarContract.Events.EVENT_LOCATION, salon.getFormattedAddress())
        .putExtra(CalendarContract.Events.DESCRIPTION, sharedOrderItems.getSelectedAppointment().orderText)
        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        // Hands the event to a calendar app through the ACTION_INSERT intent.
        startActivity(intent);
    }
}
