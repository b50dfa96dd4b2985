/*
 * Checks how MainActivity shows the selected salon's opening hours. startWithSalon saves a Salon
 * as JSON under selected_salon before the activity is built, so the screen reads it at start. The
 * tests compare each weekday's text view, listed in DAYS from Monday to Sunday, with the line at
 * the same index in WEEK, and check today's line against the open flag.
 */
package de.mibetix.reservation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.BackendTestBase;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Salon;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Hours are HHMMSS, shown as "HH:MM - HH:MM Uhr"; a 0 at either end means closed that day. */
public class OpeningTimesTest extends BackendTestBase {

  private static final int[] DAYS = {R.id.mondayTimes, R.id.tuesdayTimes, R.id.wednesdayTimes,
      R.id.thursdayTimes, R.id.fridayTimes, R.id.saturdayTimes, R.id.sundayTimes};
  /**
   * Tuesday ends at 183045 and shows as 18:30, so seconds are dropped. Wednesday has only a start,
   * Thursday only an end and Sunday neither, so all three are closed.
   */
  private static final String[] WEEK = {"08:00 - 17:00 Uhr", "08:30 - 18:30 Uhr", "geschlossen",
      "geschlossen", "10:05 - 20:00 Uhr", "09:00 - 14:00 Uhr", "geschlossen"};

  @Test public void openSalonShowsTodaysHoursAndTheWeek() throws Exception {
    Activity activity = startWithSalon(1);

    assertEquals("Jetzt geöffnet", text(activity, R.id.nowOpen));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.nowOpenTimes).getVisibility());
    // Calendar counts Sunday as 1 through Saturday as 7; adding 5 modulo 7 turns Monday (2) into 0
    // and Sunday (1) into 6, the index order of WEEK.
    int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    assertEquals(WEEK[today], text(activity, R.id.nowOpenTimes));
    for (int i = 0; i < DAYS.length; i++) {
      assertEquals(WEEK[i], text(activity, DAYS[i]));
    }
    activity.findViewById(R.id.openingTimesButton).performClick();
    // Tapping the opening-times entry marks it activated, that is, opened.
    assertTrue(activity.findViewById(R.id.openingTimesButton).isActivated());
  }

  @Test public void closedSalonHidesTodaysHoursButKeepsTheWeek() throws Exception {
    Activity activity = startWithSalon(0);

    assertEquals("Jetzt geschlossen", text(activity, R.id.nowOpen));
    // When closed, today's hours are hidden, but every weekday line is still filled.
    assertEquals(View.GONE, activity.findViewById(R.id.nowOpenTimes).getVisibility());
    assertEquals(WEEK[0], text(activity, R.id.mondayTimes));
  }

  private Activity startWithSalon(int open) {
    Salon salon = new Salon();
    salon.saloonNo = 1;
    // 1 gives the "open now" heading and 0 the "closed now" heading; the weekly hours are the same
    // in both cases.
    salon.open = open;
    salon.monday_from = 80000;
    salon.monday_to = 170000;
    salon.tuesday_from = 83000;
    salon.tuesday_to = 183045;
    salon.wednesday_from = 90000;
    salon.thursday_to = 180000;
    // 100500 is 10:05:00, shown as "10:05".
    salon.friday_from = 100500;
    salon.friday_to = 200000;
    salon.saturday_from = 90000;
    salon.saturday_to = 140000;
    prefs().edit().putString("selected_salon", new Gson().toJson(salon)).commit();
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
