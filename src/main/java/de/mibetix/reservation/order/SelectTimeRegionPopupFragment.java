/*
 * Shows a single-choice list of time regions for the selected salon and records the user's pick in
 * SharedOrderItems. The salon is parsed from a JSON string preference, and its maxWeeks is handed
 * to the adapter. Tapping a row stores the row position as the region, drops the chosen
 * appointment, posts TimeRegionChanged with the adapter's label for that row and closes the popup.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.TimeRegionChanged;
import de.mibetix.reservation.order.adapter.TimeRegionAdapter;
import de.mibetix.reservation.salons.SelectedSalon;

import javax.inject.Inject;

public class SelectTimeRegionPopupFragment extends Fragment {

    @Inject
    Bus bus;
    @Inject
    SharedOrderItems sharedOrderItems;
    /**
     * Salon stored as JSON text; it is read and parsed again each time the view is created.
     */
    @Inject
    @SelectedSalon
    StringPreference selectedSaloon;

    ListView timeRegionsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupView = inflater.inflate(R.layout.fragment_select_timeregion_popup, container, false);

        timeRegionsList = (ListView) popupView.findViewById(R.id.timeRegionsList);

        // The preference must hold a salon's JSON, because Gson returns null for null or empty
        // input and salon.maxWeeks would then fail.
        Salon salon = new Gson().fromJson(selectedSaloon.get(), Salon.class);

        final TimeRegionAdapter adapter = new TimeRegionAdapter(salon.maxWeeks);
        timeRegionsList.setAdapter(adapter);
        timeRegionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        timeRegionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position itself is stored as the region, and the same index is checked
                // again when the popup reopens.
                sharedOrderItems.setSelectedTimeRegion(position);
                sharedOrderItems.clearSelectedAppointment();
                String timeRegion = adapter.regionString(position, getActivity());
                bus.post(new TimeRegionChanged(timeRegion));
                getFragmentManager().popBackStack();
            }
        });
        // Checks the stored region's row; the region is 0 by default and after
        // SharedOrderItems.clearAll, so the first row is checked then.
        timeRegionsList.setItemChecked(sharedOrderItems.getSelectedTimeRegion(), true);

        return popupView;
    }
}
