/*
 * Hosts the news pager in beacon-only mode: it injects itself, inflates its layout, hides the up
 * arrow on the action bar and puts a pager fragment with no preselected page into the container.
 */
package de.mibetix.reservation.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;

public class BeaconNewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReservationApp.get(this).getComponent().inject(this);
        setContentView(R.layout.activity_beacon_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getFragmentManager().beginTransaction().replace(R.id.container, NewsPagerFragment.instance(null, true)).commit();
    }

}
