/*
 * Shows a salon's appointment suggestions as a list grouped by day, and keeps the shared employee
 * mapping in step with the current order. Each resume, bus event about region, employees or items
 * leads to loadEmployeeMapping and/or loadSuggestions, and both read the salon and session from
 * preferences and the order from SharedOrderItems. The suggestion callbacks fill data, then either
 * show it in an ExpandableListView or, when nothing was found, widen the time region by one step.
 * That step is posted as TimeRegionChanged, which this fragment receives itself and answers with a
 * new load, so the bus must be registered while loads run.
 */
package de.mibetix.reservation.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.Appointment;
import de.mibetix.reservation.api.model.EmployeeList;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.AppointmentStep;
import de.mibetix.reservation.events.AppointmentsLoaded;
import de.mibetix.reservation.events.EmployeesSelected;
import de.mibetix.reservation.events.EmploymentsMappingLoaded;
import de.mibetix.reservation.events.OrderItemsChanged;
import de.mibetix.reservation.events.TimeRegionChanged;
import de.mibetix.reservation.order.adapter.AppointmentListviewAdapter;
import de.mibetix.reservation.order.adapter.TimeRegionAdapter;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Screen;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;
import rx.subscriptions.CompositeSubscription;

public class AppointmentFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    ExpandableListView appointmentList;
    ProgressBar progress;
    TextView noAppointmentText;
    /**
     * Suggestions by day, ascending, each inner list sorted by start time. Cleared at the start of
     * every suggestion load and handed to a fresh adapter when it completes.
     */
    List<List<Appointment>> data = new ArrayList<List<Appointment>>();

    @Inject
    SharedOrderItems sharedOrderItems;

    @Inject
    MibetixServiceController backend;

    @Inject
    Bus bus;

    @SelectedSalon
    @Inject
    StringPreference selectedSaloonSetting;

    @Session
    @Inject
    StringPreference sessionSetting;

    /**
     * Parsed again from preferences at the start of each load, so both loads always use the latest
     * stored values.
     */
    private Salon salon;
    private UserSession session;
    /**
     * Holds the running suggestion load; cleared in onDestroyView so no callback touches views
     * that are gone.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The running suggestion load; a new load unsubscribes it. */
    private Subscription suggestionLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
        // Each new fragment starts at time region 0, the narrowest search, and widens from there.
        sharedOrderItems.setSelectedTimeRegion(0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment, container, false);
        appointmentList = (ExpandableListView) v.findViewById(R.id.appointmentList);
        progress = (ProgressBar) v.findViewById(R.id.loadingAppointmentItems);
        noAppointmentText = (TextView) v.findViewById(R.id.noAppointmentText);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the loads start, so the TimeRegionChanged posted on an empty result
        // reaches this fragment and the search can widen.
        bus.register(this);
        // Removed again in onPause, so the indicator is placed only while the fragment is resumed.
        appointmentList.getViewTreeObserver().addOnGlobalLayoutListener(this);
        loadEmployeeMapping();
        loadSuggestions();
        bus.post(new AppointmentStep());
        AnalyticsManager.getInstance().setScreenName("OrderAppointmentSuggestions");
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        appointmentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (appointmentList != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Puts the group indicator between 40dp and 16dp left of the list's right edge;
                // with right = 1080px and 3px per dp that is 960 to 1032. Devices before API 18
                // take absolute bounds, newer ones take start/end-relative bounds.
                appointmentList.setIndicatorBounds(appointmentList.getRight() - Screen.dp2px(getActivity(), 40),
                        appointmentList.getRight() - Screen.dp2px(getActivity(), 16));
            } else {
                appointmentList.setIndicatorBoundsRelative(appointmentList.getRight() - Screen.dp2px(getActivity(), 40),
                        appointmentList.getRight() - Screen.dp2px(getActivity(), 16));
            }
        }
    }

    @Subscribe
    public void onTimeRegionChanged(TimeRegionChanged changed) {
        // the time region also changes automatically when a search returns no appointments,
        // so the employee mapping and the suggestions are reloaded for the new region
        loadEmployeeMapping();
        loadSuggestions();
    }

    @Subscribe
    public void onEmployeeSelected(EmployeesSelected selected) {
        // The chosen employees only filter the suggestions, so the employee mapping is kept as it
        // is.
        loadSuggestions();
    }

    @Subscribe
    public void onChangedOrderItems(OrderItemsChanged changed) {
        // Employees chosen for the old item set may not fit the new one, so they are dropped
        // before both lists are loaded again.
        sharedOrderItems.clearSelectedEmployees();
        loadEmployeeMapping();
        loadSuggestions();
    }


    private void loadSuggestions() {
        // Only the spinner shows until the load ends, so stale suggestions or the empty text are
        // never visible meanwhile.
        progress.setVisibility(View.VISIBLE);
        appointmentList.setVisibility(View.GONE);
        noAppointmentText.setVisibility(View.GONE);
        // A selected appointment may not be among the new suggestions, so the selection is cleared
        // along with the data.
        sharedOrderItems.clearSelectedAppointment();
        data.clear();
        salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        // Unsubscribes the previous load, so a late answer from it can't add its days to the data
        // of this one.
        subscriptions.remove(suggestionLoad);
        suggestionLoad = backend.getAppointmentSuggestions(session.session_id, String.valueOf(salon.saloonNo), sharedOrderItems.getAllSelectedItems(),
                sharedOrderItems.getSelectedTimeRegion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListResponse<Appointment>>() {
                    private java.text.DateFormat df = DateFormat.getDateFormat(getActivity());

                    @Override
                    public void onCompleted() {
                        // Delivered on the main thread, and only while the view exists.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Auto-widening loop: with maxWeeks = 3 and nothing found, the
                                // region goes 0→1→2→3, each step posting TimeRegionChanged and
                                // starting a new load; at region 3 the else branch runs and shows
                                // the empty text. Each step raises the region by one, so the loop
                                // ends at maxWeeks.
                                if (data.size() == 0 && sharedOrderItems.getSelectedTimeRegion()
                                        < salon.maxWeeks) {
                                    // no appointments yet - simply expand search parameters implicit with changing the time region
                                    TimeRegionAdapter regionAdapter = new TimeRegionAdapter(salon.maxWeeks);
                                    sharedOrderItems.setSelectedTimeRegion(sharedOrderItems.getSelectedTimeRegion() + 1);
                                    bus.post(new TimeRegionChanged(regionAdapter.regionString(sharedOrderItems.getSelectedTimeRegion(), getActivity())));
                                } else {
                                    // A new adapter per load, built on data, which already holds
                                    // the days in order.
                                    AppointmentListviewAdapter adapter = new AppointmentListviewAdapter(data, null, bus);
                                    appointmentList.setAdapter(adapter);
                                    progress.setVisibility(View.GONE);
                                    appointmentList.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                                    noAppointmentText.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                                    if (adapter.getGroupCount() > 0) {
                                        // Group 0 is the earliest day, so it is opened first.
                                        appointmentList.expandGroup(0);
                                    }
                                    // Tells listeners whether at least one day was found.
                                    bus.post(new AppointmentsLoaded(adapter.getGroupCount() > 0));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the spinner is hidden; the list and the empty text stay hidden as
                        // loadSuggestions left them.
                        progress.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.network_error_title)
                                .setMessage(R.string.network_error_message)
                                .show();
                    }

                    @Override
                    public void onNext(ListResponse<Appointment> onlineDateListResponse) {
                        // An unsuccessful response adds nothing; if none of the load's responses
                        // adds anything, onCompleted finds data empty and widens the region.
                        if (!onlineDateListResponse.isSuccess()) {
                            return;
                        }
                        // Example: appointments at 10:00 on day A, 09:00 on day B and 08:30 on day
                        // A give data = [[08:30, 10:00], [09:00]], days ascending, times ascending
                        // within each day.
                        Observable.from(onlineDateListResponse.childNodes)
                                // group by dates
                                .groupBy(new Func1<Appointment, String>() {
                                    @Override
                                    public String call(Appointment onlineDate) {
                                        // The key is the locale's short date of the start time, so
                                        // all appointments of one calendar day share a group.
                                        return df.format(onlineDate.begin);
                                    }
                                })
                                // sort dates
                                .toSortedList(new Func2<GroupedObservable<String, Appointment>, GroupedObservable<String, Appointment>, Integer>() {
                                    @Override
                                    public Integer call(GroupedObservable<String, Appointment> stringOnlineDateGroupedObservable, GroupedObservable<String, Appointment> stringOnlineDateGroupedObservable2) {
                                        Date d1 = new Date();
                                        Date d2 = new Date();
                                        try {
                                            // Keys are parsed back with the same format they were
                                            // made with, to order the days by date rather than by
                                            // text.
                                            d1 = df.parse(stringOnlineDateGroupedObservable.getKey());
                                            d2 = df.parse(stringOnlineDateGroupedObservable2.getKey());
                                        } catch (ParseException e) {
                                            // If a key can't be parsed, the new Date() values set
                                            // above are compared in its place.
                                            e.printStackTrace();
                                        }
                                        return d1.compareTo(d2);
                                    }
                                })
                                // sort items in each date
                                .subscribe(new Action1<List<GroupedObservable<String, Appointment>>>() {
                                    @Override
                                    public void call(List<GroupedObservable<String, Appointment>> groupedObservables) {
                                        Observable.from(groupedObservables)
                                                .subscribe(new Action1<GroupedObservable<String, Appointment>>() {
                                                    @Override
                                                    public void call(GroupedObservable<String, Appointment> stringOnlineDateGroupedObservable) {
                                                        stringOnlineDateGroupedObservable
                                                                .toSortedList(new Func2<Appointment, Appointment, Integer>() {
                                                                    @Override
                                                                    public Integer call(Appointment onlineDate, Appointment onlineDate2) {
                                                                        return onlineDate.begin.compareTo(onlineDate2.begin);
                                                                    }
                                                                })
                                                                .subscribe(new Action1<List<Appointment>>() {
                                                                    @Override
                                                                    public void call(List<Appointment> onlineDates) {
                                                                        // Each sorted day is added to data after the days
                                                                        // sorted before it.
                                                                        data.add(onlineDates);
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });
                    }
                });
        subscriptions.add(suggestionLoad);
    }

    private void loadEmployeeMapping() {
        salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
        session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        // This load is not kept in subscriptions and has no observeOn, so its callbacks run on
        // whatever thread the backend delivers them on.
        backend.getEmployeesForItems( session.session_id, salon.saloonNo,
                sharedOrderItems.getAllSelectedItems(), sharedOrderItems.getSelectedTimeRegion())
                .subscribe(new Subscriber<ListResponse<EmployeeList>>() {

                    // Holds the responses grouped by groupId, with list order following arrival
                    // order. It is published only when the load ends, also on a failure, so
                    // listeners never see a partial mapping.
                    Map<Integer, List<EmployeeList>> emploeeMapping = new HashMap<>();

                    @Override
                    public void onCompleted() {
                        // Replaces the shared mapping with the whole map collected by this load.
                        sharedOrderItems.setEmploeeMapping(emploeeMapping);
                        bus.post(new EmploymentsMappingLoaded());
                    }

                    @Override
                    public void onError(Throwable e) {
                        sharedOrderItems.setEmploeeMapping(emploeeMapping);
                        bus.post(new EmploymentsMappingLoaded());
                    }

                    @Override
                    public void onNext(ListResponse<EmployeeList> employeeListListResponse) {
                        // Responses that failed, or that have no or empty child nodes, add nothing
                        // to the map.
                        if (employeeListListResponse.isSuccess() && employeeListListResponse.childNodes != null &&
                                !employeeListListResponse.childNodes.isEmpty()) {
                            for (EmployeeList employeeList : employeeListListResponse.childNodes) {
                                // Example: child nodes with groupId 4, 7, 4 give {4: [first,
                                // third], 7: [second]}.
                                if (!emploeeMapping.containsKey(employeeList.groupId)) {
                                    emploeeMapping.put(employeeList.groupId, new ArrayList<EmployeeList>());
                                }
                                emploeeMapping.get(employeeList.groupId).add(employeeList);
                            }
                        }
                    }
                });
    }
}
