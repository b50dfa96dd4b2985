/*
 * Shows the weekly opening times of the selected salon, which is stored as JSON in a preference,
 * together with an open or closed badge and today's hours. setOpeningTimes parses that JSON and
 * fills the icon, the badge and the seven day rows. It runs on every onResume and whenever a
 * SessionReloaded event arrives on the bus, which is received only between onResume and onPause.
 * Clicking the opening-times button toggles its activated state, and toggleOpeningTimes parses the
 * salon again to pick one of four icons from the open flag and the activated state. Times are
 * HHMMSS integers, turned into text by formatOpeningTime and getFormattedTime.
 */
package de.mibetix.reservation.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.salons.SelectedSalon;

import java.util.Calendar;

import javax.inject.Inject;

public class OpeningTimesFragment extends Fragment {
  @SelectedSalon
  @Inject
  StringPreference selectedSaloonSetting;

  @Inject
  Bus bus;

  TextView mondayTimes;
  TextView tuesdayTimes;
  TextView wednesdayTimes;
  TextView thursdayTimes;
  TextView fridayTimes;
  TextView saturdayTimes;
  TextView sundayTimes;
  TextView nowOpen;
  TextView nowOpenTimes;
  View openingTimesButton;
  ImageView menuItemIcon;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must finish before onResume, which reads the salon preference and the bus.
    ReservationApp.get(getActivity()).getComponent().inject(this);
  }

  @Override
  public View onCreateView (final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_opening_times, container, false);
    mondayTimes = (TextView) view.findViewById(R.id.mondayTimes);
    tuesdayTimes = (TextView) view.findViewById(R.id.tuesdayTimes);
    wednesdayTimes = (TextView) view.findViewById(R.id.wednesdayTimes);
    thursdayTimes = (TextView) view.findViewById(R.id.thursdayTimes);
    fridayTimes = (TextView) view.findViewById(R.id.fridayTimes);
    saturdayTimes = (TextView) view.findViewById(R.id.saturdayTimes);
    sundayTimes = (TextView) view.findViewById(R.id.sundayTimes);
    nowOpen = (TextView) view.findViewById(R.id.nowOpen);
    nowOpenTimes = (TextView) view.findViewById(R.id.nowOpenTimes);
    openingTimesButton = view.findViewById(R.id.openingTimesButton);
    menuItemIcon = (ImageView) view.findViewById(R.id.menuItemIcon);

    openingTimesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleOpeningTimes();
      }
    });

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    bus.register(this);
    // Refreshing on each resume picks up a salon that changed while this fragment was paused and
    // not listening on the bus.
    setOpeningTimes();
  }

  @Override
  public void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  public void toggleOpeningTimes() {
    // With no selected salon a click does nothing: the button is not toggled and the icon stays
    // the same.
    if(selectedSaloonSetting.isSet()) {
      openingTimesButton.setActivated(!openingTimesButton.isActivated());

      // open greater than zero counts as open, and zero or below counts as closed.
      Salon saloon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
      // The icon choice matches the one in setOpeningTimes: an open or closed variant, each with
      // an active form while the button is activated.
      if(saloon.open > 0) {
        if(openingTimesButton.isActivated()) {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_active);
        }
        else {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times);
        }
      }
      else {
        if(openingTimesButton.isActivated()) {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_closed_active);
        }
        else {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_closed);
        }
      }
    }
  }

  /**
   * Otto delivers this only while the fragment is registered, between onResume and onPause.
   */
  @Subscribe
  public void onChangedSalon(SessionReloaded event) {
    setOpeningTimes();
  }

  private void setOpeningTimes() {
    // With no salon selected both badge views are hidden, and the day rows keep whatever text they
    // already had.
    if (selectedSaloonSetting.isSet()) {
      Salon saloon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);
      // When open, the badge is green and today's hours are shown; when closed, the badge is red
      // and today's hours are hidden.
      if(saloon.open > 0) {
        if(openingTimesButton.isActivated()) {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_active);
        }
        else {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times);
        }

        nowOpen.setVisibility(View.VISIBLE);
        nowOpen.setText("Jetzt geöffnet");
        nowOpen.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        nowOpenTimes.setVisibility(View.VISIBLE);
        // Calendar numbers the days from Sunday to Saturday, and each of the seven cases uses that
        // day's from/to pair, so on a Tuesday the badge shows the same text as the Tuesday row.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
          case Calendar.SUNDAY: nowOpenTimes.setText(formatOpeningTime(saloon.sunday_from, saloon.sunday_to));
            break;
          case Calendar.MONDAY: nowOpenTimes.setText(formatOpeningTime(saloon.monday_from, saloon.monday_to));
            break;
          case Calendar.TUESDAY: nowOpenTimes.setText(formatOpeningTime(saloon.tuesday_from, saloon.tuesday_to));
            break;
          case Calendar.WEDNESDAY: nowOpenTimes.setText(formatOpeningTime(saloon.wednesday_from, saloon.wednesday_to));
            break;
          case Calendar.THURSDAY: nowOpenTimes.setText(formatOpeningTime(saloon.thursday_from, saloon.thursday_to));
            break;
          case Calendar.FRIDAY: nowOpenTimes.setText(formatOpeningTime(saloon.friday_from, saloon.friday_to));
            break;
          case Calendar.SATURDAY: nowOpenTimes.setText(formatOpeningTime(saloon.saturday_from, saloon.saturday_to));
            break;
        }
      }
      else {
        if(openingTimesButton.isActivated()) {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_closed_active);
        }
        else {
          menuItemIcon.setImageResource(R.drawable.ic_menu_opening_times_closed);
        }

        nowOpen.setVisibility(View.VISIBLE);
        nowOpen.setText("Jetzt geschlossen");
        nowOpen.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        nowOpenTimes.setVisibility(View.GONE);
      }

      // The seven rows are filled whether the salon is open or closed.
      mondayTimes.setText(formatOpeningTime(saloon.monday_from, saloon.monday_to));
      tuesdayTimes.setText(formatOpeningTime(saloon.tuesday_from, saloon.tuesday_to));
      wednesdayTimes.setText(formatOpeningTime(saloon.wednesday_from, saloon.wednesday_to));
      thursdayTimes.setText(formatOpeningTime(saloon.thursday_from, saloon.thursday_to));
      fridayTimes.setText(formatOpeningTime(saloon.friday_from, saloon.friday_to));
      saturdayTimes.setText(formatOpeningTime(saloon.saturday_from, saloon.saturday_to));
      sundayTimes.setText(formatOpeningTime(saloon.sunday_from, saloon.sunday_to));
    }
    else {
      nowOpen.setVisibility(View.GONE);
      nowOpenTimes.setVisibility(View.GONE);
    }
  }

  private String formatOpeningTime(int from, int to) {
    // A zero in either bound marks the day as closed, so from 0 with to 180000 gives the closed
    // string and not a range.
    if (from == 0 || to == 0) {
      return getString(R.string.closed);
    } else {
      // For from 93000 and to 183000 this gives "09:30 - 18:30 Uhr".
      return String.format("%s - %s Uhr", getFormattedTime(from), getFormattedTime(to));
    }
  }

  // time is encoded as HHMMSS
  private String getFormattedTime(int time) {
    // Integer division drops the lower four digits, so 183000 / 10000 gives 18.
    int hours = time / 10000;
    // The remainder 3000 divided by 100 gives 30. Seconds are ignored, and %02d pads single
    // digits, so 93000 becomes "09:30".
    int minutes = (time % 10000) / 100;
    return String.format("%02d:%02d", hours, minutes);
  }
}
