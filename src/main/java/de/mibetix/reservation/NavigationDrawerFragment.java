/*
 * Runs the app's navigation drawer. It wires the drawer's buttons to screen changes, keeps the
 * drawer toggle in step with the action bar, and shows the selected salon's map, contact details
 * and the user's next appointment. Login state and the chosen salon are read as JSON from the
 * injected string preferences on every refresh. Salon details and appointments come from the
 * backend as Rx observables whose results are applied on the main thread. Refreshes run in
 * onResume and again when a subscribed Otto event arrives, which can happen only while the
 * fragment is registered on the bus between onResume and onPause. The host activity must implement
 * NavigationDrawerCallbacks and call setUp with its DrawerLayout, because closing drawers and the
 * open-drawer check use the layout stored there.
 */
package de.mibetix.reservation;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.PastAppointment;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.DoLogin;
import de.mibetix.reservation.events.FeedbackSent;
import de.mibetix.reservation.events.ReloadAppointments;
import de.mibetix.reservation.events.ReloadSession;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.events.UserDidLogin;
import de.mibetix.reservation.events.UserDidLogout;
import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.order.ActiveAppointmentsFragment;
import de.mibetix.reservation.order.BlockedCustomerFragment;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Holds the logged-in user's session as UserSession JSON; when it is unset, the appointments
     * button leads to the login screen instead.
     */
    @Inject
    @Session
    StringPreference sessionSetting;
    /**
     * Holds the chosen salon as Salon JSON; showSalonDetails overwrites it with the detailed
     * record once that loads.
     */
    @Inject
    @SelectedSalon
    StringPreference selectedSaloonSetting;

    @Inject
    MibetixServiceController backend;

    @Inject
    Bus bus;
    TextView nextAppointment;
    TextView privacy;
    ViewGroup imprintButton;
    TextView phoneNumber;
    /**
     * Bundle key under which the selected position survives recreation; onCreate reads it back
     * only when a saved state exists.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private NavigationDrawerCallbacks mCallbacks;

    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ScrollView mDrawerList;
    private View mFragmentContainerView;

    private int mCurrentSelectedPosition = 0;
    private boolean mFromSavedInstanceState;
    MapView mapView;
    View mapStub;
    ViewGroup menuContainer;
    ScrollView drawerScrollView;
    TextView address;
    TextView phoneNumberSalonName;
    /**
     * Collects every backend request this fragment starts so onDestroyView can cancel them
     * together; clear() leaves the composite usable for the next view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host lacks the callbacks; the rethrow replaces
            // the bare cast message with the requirement.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before anything reads these fields; onResume registers on the
        // bus and queries the preferences, so this must stay ahead of the view lifecycle.
        ReservationApp.get(getActivity()).getComponent().inject(this);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            // Marks that the fragment is being restored rather than created fresh.
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is a ScrollView and becomes the fragment's view; every lookup below
        // searches inside it, and passing false leaves attaching to the container to the
        // framework.
        mDrawerList = (ScrollView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        menuContainer = (ViewGroup) mDrawerList.findViewById(R.id.menuContainer);
        nextAppointment = (TextView) mDrawerList.findViewById(R.id.nextAppointment);
        privacy = (TextView) mDrawerList.findViewById(R.id.privacy);
        imprintButton = (ViewGroup) mDrawerList.findViewById(R.id.imprintButton);
        phoneNumber = (TextView) mDrawerList.findViewById(R.id.phoneNumberText);
        address = (TextView) mDrawerList.findViewById(R.id.address);
        mapView = (MapView) mDrawerList.findViewById(R.id.map);
        mapStub = mDrawerList.findViewById(R.id.mapStub);
        drawerScrollView = (ScrollView) mDrawerList.findViewById(R.id.drawerScrollView);
        phoneNumberSalonName = (TextView) mDrawerList.findViewById(R.id.phoneNumberSalon);
        mDrawerList.findViewById(R.id.myAppointmentsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyAppointments();
            }
        });
        mDrawerList.findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeButtonClicked();
            }
        });
        mDrawerList.findViewById(R.id.imprintButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleImprint();
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy();
            }
        });
        mDrawerList.findViewById(R.id.phoneNumberButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSalon();
            }
        });
        // getLayoutTransition only returns a transition when the layout enables animated layout
        // changes on menuContainer; enabling CHANGING also animates the other children when one
        // child changes size.
        menuContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // MapView needs its lifecycle calls forwarded; this onCreate is matched by the calls in
        // onResume, onPause and onDestroyView.
        mapView.onCreate(savedInstanceState);
        // ORs the underline flag into the existing paint flags so the other text flags keep their
        // values.
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        menuContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom)
            {
                // When the menu grows while the drawer is open, the scroll view jumps to the
                // container's new bottom edge so the added part is visible; ScrollView clamps
                // offsets past its end. While the drawer is closed, no scrolling happens.
                if (isDrawerOpen()) {
                    drawerScrollView.scrollTo(0, bottom);
                }
            }
        });
        return mDrawerList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events arrive only between this register and the unregister in onPause; Otto rejects
        // registering the same object twice, so the two calls must stay paired.
        bus.register(this);
        mapView.onResume();
        // All three refreshes read the preferences now; showSalonDetails rewrites the salon
        // preference later, when its response arrives.
        showSalonMap();
        showSalonDetails();
        showAppointments();
    }

    public void onPause() {
        super.onPause();
        bus.unregister(this);
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes pending requests so their callbacks cannot write into the views of a
        // destroyed hierarchy.
        subscriptions.clear();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it alive.
        mCallbacks = null;
    }


    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the drawer layout, so the layout listener never
        // scrolls before then.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * The host calls this after the fragment's view exists, passing the id of the view that holds
     * this fragment. The host must be an AppCompatActivity with a support action bar, since
     * getActionBar casts the activity and the result is dereferenced right away.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.app_name, /* "open drawer" description for accessibility */
                R.string.app_name  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can still arrive after the fragment is detached, when
                // getActivity would be null, so both overrides stop early.
                if (!isAdded()) {
                    return;
                }
                // Clears the activated state of every direct child of the menu, so the drawer
                // reopens with nothing activated.
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    menuContainer.getChildAt(i).setActivated(false);
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                hideKeyboard();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // syncState matches the toggle icon to whether the drawer is open, which is known
                // only after the layout has restored its state.
                mDrawerToggle.syncState();
            }
        });

        // Without this listener the toggle would get no open or close callbacks, and the overrides
        // above would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relies on setUp having created mDrawerToggle already.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon and opens or closes the drawer; any other item
        // falls through.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            Toast.makeText(getActivity(), "Example action.", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showMyAppointments() {
        // A stored session opens the appointment list, or the blocked-customer screen when the
        // session says so. Without a session, the login screen opens under the back-stack name
        // constraint_fragment.
        if (sessionSetting.isSet()) {
            UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
            // The four animators are enter, exit, pop-enter and pop-exit, so going back slides the
            // opposite way.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                            R.animator.slide_in_from_left, R.animator.slide_out_right)
                    .replace(R.id.container,
                            session.isCustomerBlocked
                                    ? new BlockedCustomerFragment()
                                    : new ActiveAppointmentsFragment())
                    .addToBackStack(null)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                            R.animator.slide_in_from_left, R.animator.slide_out_right)
                    .replace(R.id.container, new LoginFragment())
                    .addToBackStack("constraint_fragment")
                    .commit();
        }
        // Runs after both branches, so the drawer closes whichever screen was opened.
        mDrawerLayout.closeDrawers();
    }

    public void homeButtonClicked() {
        // Popping with a null name and the inclusive flag removes every back-stack entry, leaving
        // the container on its base fragment.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mDrawerLayout.closeDrawers();
    }

    public void toggleImprint() {
        // Flips the imprint view's activated state; any size change of menuContainer is animated
        // and then scrolled into view by the listener set in onCreateView.
        imprintButton.setActivated(!imprintButton.isActivated());
    }

    public void openPrivacy() {
        // Opens the privacy page in whichever app handles web links.
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.salon-booking.example/datenschutz/datenschutz_app.html"));
        startActivity(privacyIntent);
    }

    public void callSalon() {
        // ACTION_DIAL only fills in the dialer and places no call; the number is whatever text
        // phoneNumber holds, which showSalonDetails sets.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber.getText().toString()));
        startActivity(intent);
    }

    /**
     * A reloaded session can mean another salon or user, so map, details and appointments are all
     * refreshed.
     */
    @Subscribe
    public void onSalonChange(SessionReloaded e) {
        showSalonMap();
        showSalonDetails();
        showAppointments();
    }

    @Subscribe
    public void onLogout(UserDidLogout e) {
        // Logout empties the back stack the same way the home button does.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mDrawerLayout.closeDrawers();
    }

    @Subscribe
    public void onFeedbackSent(FeedbackSent feedbackSent) {
        mDrawerLayout.closeDrawers();
    }

    @Subscribe
    public void onDoLogin(DoLogin e) {
        mDrawerLayout.closeDrawers();
        // The animations are set before replace; FragmentTransaction applies custom animations
        // only to operations added after them.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_left,
                        R.animator.slide_in_from_left, R.animator.slide_out_right)
                .replace(R.id.container, new LoginFragment())
                .addToBackStack("constraint_fragment")
                .commit();

    }

    @Subscribe
    public void onProfileSaved(ReloadSession e) {
        mDrawerLayout.closeDrawers();
    }

    @Subscribe
    public void onUserLogin(UserDidLogin e) {
        showAppointments();
    }

    @Subscribe
    public void onReloadAppointments(ReloadAppointments e) {
        showAppointments();
    }

    /**
     * Loads the next appointment for the stored user at the stored salon. The salon name is shown
     * whenever a salon is stored, but the request runs only when both a session and a salon exist;
     * otherwise the appointment line is hidden.
     */
    private void showAppointments() {
        final Salon salon;

        if (selectedSaloonSetting.isSet()) {
            salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
            phoneNumberSalonName.setText(salon.saloonName);
            phoneNumberSalonName.setSelected(true);
        } else {
            salon = null;
        }
        if (sessionSetting.isSet() && salon != null) {
            UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);

            subscriptions.add(backend.getActiveAppointments(session.session_id, salon.saloonNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ListResponse<PastAppointment>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; the appointment line keeps its earlier
                            // text and visibility.
                            Timber.e(e, "showAppointments");
                        }

                        @Override
                        public void onNext(ListResponse<PastAppointment> response) {
                            // Only a successful response changes the view; the first child is
                            // treated as the next appointment. For example, childNodes [A, B]
                            // shows the next-appointment label, a space and A's orderDate, while
                            // an empty or null list shows the no-appointments text.
                            if (response.isSuccess()) {
                                nextAppointment.setVisibility(View.VISIBLE);
                                if (response.childNodes != null && response.childNodes.size() > 0) {
                                    PastAppointment appointment = response.childNodes.get(0);
                                    nextAppointment.setText(getString(R.string.next_appointment) + " " + appointment.orderDate);
                                } else {
                                    nextAppointment.setText(getString(R.string.no_appointments));
                                }
                            }
                        }
                    }));
        } else {
            nextAppointment.setVisibility(View.GONE);
        }
    }
    private void showSalonDetails() {
        if (selectedSaloonSetting.isSet()) {
            final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
            // Requests details by salon number; on success the detailed record replaces the stored
            // salon, so later reads of the preference include phone and address.
            subscriptions.add(backend.loadSalonDetails(salon.saloonNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ListResponse<Salon>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "showSalonDetails");
                        }

                        @Override
                        public void onNext(ListResponse<Salon> response) {
                            // Counts as success only with tag name result and at least one child;
                            // anything else shows the server's message in an error dialog.
                            if (response.tagName.equals("result")
                                    && response.childNodes.size() > 0) {
                                Salon detailedSaloon = response.childNodes.get(0);
                                // Copies the number from the stored salon onto the detailed
                                // record, so the rewritten preference still carries the number
                                // that later requests use.
                                detailedSaloon.saloonNo = salon.saloonNo;
                                selectedSaloonSetting.set(new Gson().toJson(detailedSaloon));
                                phoneNumber.setText(detailedSaloon.phone);
                                // The name comes from the stored salon and the address from the
                                // detailed record: the name on the first line, the formatted
                                // address below it.
                                address.setText(salon.saloonName + "\n" + detailedSaloon.getFormattedAddress());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(response.message)
                                        .setTitle(R.string.network_error_title);
                                builder.show();
                            }
                        }
                    }));
        }
    }

    private ActionBar getActionBar() {
        // Throws ClassCastException if the host is not an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showSalonMap() {
        if (selectedSaloonSetting.isSet()) {
            final Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
            // The map shows only when at least one coordinate is positive. A salon stored at
            // latitude 0 and longitude 0 hides it, while 52.5 and 13.4 shows it; mapStub is hidden
            // only in the shown case.
            if (salon.longitude > 0.0f || salon.latitude > 0.0f) {
                mapStub.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                // The map arrives later through the callback; it uses the salon captured here even
                // if the preference changes in the meantime.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The camera is moved at zoom 16 and the marker of an earlier salon is
                        // replaced by this salon's.
                        googleMap.clear();
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(salon.latitude, salon.longitude), 16));
                        googleMap.addMarker(new MarkerOptions().position(new LatLng(salon.latitude, salon.longitude)));

                    }
                });
            } else {
                mapView.setVisibility(View.GONE);
            }
        } else {
            mapView.setVisibility(View.GONE);
        }
    }
    private void hideKeyboard() {
        // Only possible when a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly, so closing the drawer
            // only hides one that appeared on its own.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The host activity must implement this, and onAttach enforces that by casting.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
