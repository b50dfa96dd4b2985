/*
 * Loads salons from the backend, shows them in a single-choice fast-scroll list and saves the one
 * the user picks. onCreateView starts the request, and items are collected as responses arrive.
 * When the request completes, the list is cached as JSON in the salons-list preference, shown on
 * screen, and the stored selection is checked again. Saving writes the picked salon to the
 * selected-salon preference at once, then replaces it with the fetched details and posts
 * SessionReloaded on the bus. The list request is unsubscribed when the view is destroyed.
 */
package de.mibetix.reservation.salons;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.SelectSalonActivity;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.ListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.SessionReloaded;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SelectSalonFragment extends Fragment {

	@Inject
	MibetixServiceController backend;

	@Inject
	Bus bus;

	@Inject
	@SalonsList
	StringPreference salonsList;

	@Inject
	@SelectedSalon
	StringPreference selectedSaloon;

	ListView salonsListView;

	View saveSaloonButton;

	View progress;

	/**
	 * Holds the list request so that onDestroyView can unsubscribe it and late callbacks don't
	 * touch views that no longer exist.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to run here, before onCreateView uses the backend and the preferences.
		ReservationApp.get(getActivity()).getComponent().inject(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_saloon_selection, container, false);
		salonsListView = (ListView) view.findViewById(R.id.saloonsList);

		saveSaloonButton = view.findViewById(R.id.buttonSaveCheckedSaloon);
		progress = view.findViewById(R.id.loadingSaloons);

		saveSaloonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveSaloon();
			}
		});

		// The list stays hidden behind the progress view until the request either completes or
		// fails.
		salonsListView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		// Collects items across several onNext calls; the adapter is built only in onCompleted, so
		// a partial list is never shown.
		final List<Salon> salons = new ArrayList<>();
		subscriptions.add(backend
				.getSaloonsList()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ListResponse<Salon>>() {
					@Override
					public void onCompleted() {
						// Caching the list lets SelectSaloonPopupFragment build its list later
						// without a network call.
						salonsList.set(new Gson().toJson(salons));
						salonsListView.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
						SalonsFastScrollAdapter adapter = new SalonsFastScrollAdapter(salons);
						salonsListView.setAdapter(adapter);
						// Checks the previously saved salon again so the user sees the current
						// choice.
						if (selectedSaloon.isSet()) {
							selectSelectedSaloon(salons);
						}
					}

					@Override
					public void onError(Throwable e) {
						progress.setVisibility(View.GONE);
						new AlertDialog.Builder(getActivity())
								.setTitle(R.string.network_error_title)
								.setMessage(R.string.network_error_message)
								.show();
					}

					@Override
					public void onNext(ListResponse<Salon> response) {
						// Any tag other than "result" is treated as a server error: its message is
						// shown and none of its items are added.
						if (response.tagName.equals("result")) {
							salons.addAll(response.childNodes);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(response.message).setTitle(R.string.network_error_title);

							builder.show();
						}
					}
				}));

		salonsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Saving stays disabled until an item is tapped, so that saveSaloon reads a checked
		// position.
		saveSaloonButton.setEnabled(false);

		salonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveSaloonButton.setEnabled(true);
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		subscriptions.clear();
	}

	/**
	 * Stores the basic salon immediately so that a selection exists even if the details request
	 * fails; on success, the first detail record replaces it.
	 */
	public void saveSaloon() {
		final Salon salon = (Salon) salonsListView.getAdapter().getItem(salonsListView.getCheckedItemPosition());
		selectedSaloon.set(new Gson().toJson(salon));

		backend.loadSalonDetails(salon.saloonNo).subscribe(new Subscriber<ListResponse<Salon>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Timber.e(e, "saveSalon");

			}

			@Override
			public void onNext(ListResponse<Salon> response) {
				if (response.tagName.equals("result") && response.childNodes.size() > 0) {
					final Salon pojo = response.childNodes.get(0);
					// The detail record takes the chosen salon's number before it is stored, so
					// matching by saloonNo in selectSelectedSaloon keeps finding it.
					pojo.saloonNo = salon.saloonNo;
					selectedSaloon.set(new Gson().toJson(pojo));
					bus.post(new SessionReloaded(true));
				}

			}
		});

		// Outside SelectSalonActivity the whole back stack is popped, including its oldest entry;
		// inside that activity nothing is popped.
		if (!(getActivity() instanceof SelectSalonActivity)) {
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Checks the row whose saloonNo matches the stored salon and unchecks all the others; the
	 * stored JSON is parsed once, before the loop.
	 */
	private void selectSelectedSaloon(List<Salon> salons) {
		Salon selectedSaloonPojo = new Gson().fromJson(selectedSaloon.get(), Salon.class);

		for (int i = 0; i < salons.size(); i++) {
			salonsListView.setItemChecked(i, salons.get(i).saloonNo == selectedSaloonPojo.saloonNo);
		}

	}

}
