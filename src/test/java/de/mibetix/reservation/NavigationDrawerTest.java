/*
 * Covers the navigation drawer and its buttons. The first test seeds a booking two days ahead,
 * starts logged in and waits for the asynchronous fill of the next-appointment line and the salon
 * address. It then checks the map marker and camera, the dial intent and the switch to the
 * appointments list. The second test starts without a login and checks the result of the
 * appointments, home, imprint and privacy buttons. shown() returns whatever fragment currently
 * occupies the container.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.order.ActiveAppointmentsFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubBackend;

public class NavigationDrawerTest extends BackendTestBase {

  @Test public void drawerShowsTheSalonAndTheNextAppointment() throws Exception {
    chooseSalon(0);
    StubBackend.Reservation booking = new StubBackend.Reservation();
    booking.orderId = 77;
    booking.login = "kunde@example.com";
    booking.saloonNo = 1;
    // The booking begins two days ahead and lasts one hour.
    booking.begin = System.currentTimeMillis() + 2 * DateUtils.DAY_IN_MILLIS;
    booking.end = booking.begin + DateUtils.HOUR_IN_MILLIS;
    booking.orderText = "Haarschnitt";
    backend.reservations.add(booking);
    MainActivity activity = startLoggedIn("kunde@example.com");

    TextView next = (TextView) activity.findViewById(R.id.nextAppointment);
    // The expected text uses the same day-and-time pattern in the JVM's default time zone, so it
    // matches regardless of where the test runs.
    String day = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(booking.begin));
    // The drawer fills this line after the backend answers, so the test waits both for the view to
    // become visible and for the date to appear.
    waitFor(() -> next.getVisibility() == View.VISIBLE && next.getText().toString().contains(day));
    assertTrue(next.getText().toString().startsWith("Nächster Termin:"));
    TextView address = (TextView) activity.findViewById(R.id.address);
    waitFor(() -> address.getText().length() > 0);
    // The address shows three lines: the salon name, the street, then the postal code and city.
    assertEquals("Salon Haarmonie\nMaximilianstraße 12\n86150 Augsburg", address.getText().toString());

    MapView mapView = (MapView) activity.findViewById(R.id.map);
    assertEquals(View.VISIBLE, mapView.getVisibility());
    // A one-element array lets the callback hand back the map, because a lambda may only capture
    // effectively final locals.
    GoogleMap[] map = new GoogleMap[1];
    mapView.getMapAsync(m -> map[0] = m);
    waitFor(() -> map[0] != null);
    LatLng marker = map[0].getMarkers().get(0).getPosition();
    // Coordinates are compared with a tolerance of 1e-6 degrees.
    assertEquals(48.3668, marker.latitude, 1e-6);
    assertEquals(10.8986, marker.longitude, 1e-6);
    // The camera is centred on the same latitude as the marker.
    assertEquals(48.3668, map[0].getCameraUpdate().getTarget().latitude, 1e-6);

    activity.findViewById(R.id.phoneNumberButton).performClick();
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:0821 123456", dial.getData().toString());

    activity.findViewById(R.id.myAppointmentsButton).performClick();
    waitFor(() -> shown(activity) instanceof ActiveAppointmentsFragment);
  }

  /**
   * Without a login the appointments button leads to the login, and home replaces it without
   * keeping a back stack entry.
   */
  @Test public void drawerButtonsNavigateWithoutLogin() throws Exception {
    chooseSalon(0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    activity.findViewById(R.id.myAppointmentsButton).performClick();
    waitFor(() -> shown(activity) instanceof LoginFragment);
    activity.findViewById(R.id.homeButton).performClick();
    waitFor(() -> shown(activity) instanceof HomeFragment);
    // Returning home leaves no back stack entry behind from the login that was shown before.
    assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());

    activity.findViewById(R.id.imprintButton).performClick();
    // The imprint button is marked as activated when its page is shown.
    assertTrue(activity.findViewById(R.id.imprintButton).isActivated());

    activity.findViewById(R.id.privacy).performClick();
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://www.salon-booking.example/datenschutz/datenschutz_app.html", browser.getDataString());
  }

  private static Fragment shown(MainActivity activity) {
    return activity.getFragmentManager().findFragmentById(R.id.container);
  }
}
