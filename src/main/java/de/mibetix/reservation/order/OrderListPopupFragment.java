/*
 * Shows the currently selected order items in a list, built by an OrdersPopupAdapter that also
 * receives the event bus. Both fields are injected in onCreate, which the fragment lifecycle runs
 * before onCreateView, so they are set when the adapter is created.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Bus;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.order.adapter.OrdersPopupAdapter;

import javax.inject.Inject;

public class OrderListPopupFragment extends Fragment {
    @Inject
    SharedOrderItems sharedOrderItems;

    /**
     * Not injected; taken from the inflated layout in onCreateView.
     */
    ListView ordersList;

    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_popup, container, false);

        ordersList = (ListView) view.findViewById(R.id.ordersList);

        // The adapter is built once per view creation from whatever getAllSelectedItems returns at
        // that moment.
        OrdersPopupAdapter adapter = new OrdersPopupAdapter(sharedOrderItems.getAllSelectedItems(), bus);

        ordersList.setAdapter(adapter);

        return view;
    }


}
