/*
 * Shows the blocked-customer screen from its layout; it has no state, bus or network work, and
 * onResume only calls the superclass.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mibetix.reservation.R;

public class BlockedCustomerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_blocked, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
