/*
 * Shows a compact, dark-themed list of salons read from the cached salons-list JSON, with no
 * network call. On creation it checks the stored selected salon. Each tap stores the tapped salon
 * as JSON in the selected-salon preference and posts ReloadSession on the bus. The cache is
 * written by SelectSalonFragment, so the list may be empty until that screen has finished loading
 * once.
 */
package de.mibetix.reservation.salons;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.ReloadSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectSaloonPopupFragment extends Fragment {

	@Inject
	@SelectedSalon
	StringPreference selectedSaloon;

	@Inject
	@SalonsList
	StringPreference salonsList;

	@Inject
	Bus bus;

	ListView salonsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ReservationApp.get(getActivity()).getComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_saloon_popup, container, false);
		salonsListView = (ListView) view.findViewById(R.id.saloonsList);

		// The TypeToken keeps the generic element type, so Gson builds Salon objects rather than
		// maps.
		Type listType = new TypeToken<List<Salon>>() {
		}.getType();

		List<Salon> salons = new Gson().fromJson(salonsList.get(), listType);

		// Gson returns null when there is no JSON value to parse; an empty list keeps the
		// adapter's size() call from failing.
		if (salons == null) {
			salons = new ArrayList<>();
		}

		SalonsAdapter adapter = new SalonsAdapter(salons, SalonsAdapter.THEME.DARK);
		salonsListView.setAdapter(adapter);

		salonsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		if (selectedSaloon.isSet()) {
			selectSelectedSaloon(salons);
		}

		salonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// In single-choice mode the tapped row is already checked when this listener runs,
				// so the checked position is the tapped one.
				Salon item =
						(Salon) salonsListView.getAdapter().getItem(salonsListView.getCheckedItemPosition());

				selectedSaloon.set(new Gson().toJson(item));
				bus.post(new ReloadSession());

			}
		});

		return view;
	}

	/**
	 * Checks the row whose saloonNo equals that of the stored salon and unchecks the rest, parsing
	 * the stored JSON once beforehand.
	 */
	private void selectSelectedSaloon(List<Salon> salons) {
		Salon selectedSaloonPojo = new Gson().fromJson(selectedSaloon.get(), Salon.class);

		for (int i = 0; i < salons.size(); i++) {
			salonsListView.setItemChecked(i, salons.get(i).saloonNo == selectedSaloonPojo.saloonNo);
		}

	}

}
