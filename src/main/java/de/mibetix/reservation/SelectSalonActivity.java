package de.mibetix.reservation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.salons.SelectSalonFragment;

import javax.inject.Inject;

/**
 * Hosts the salon selection; closes once the chosen salon's details have been stored.
 */
public class SelectSalonActivity extends AppCompatActivity {

  @Inject Bus bus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_salon);

    ReservationApp.get(this).getComponent().inject(this);

    // After recreation the fragment manager restores the fragment itself; adding it again would
    // stack a second one.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction().add(R.id.container, new SelectSalonFragment()).commit();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered only while resumed, so a salon change posted while paused does not close this
    // activity. register and unregister must stay paired, because Otto rejects unregistering an
    // object that is not registered.
    bus.register(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  @Subscribe
  public void onSessionReloaded(SessionReloaded sessionReloaded) {
    // SelectSalonFragment posts this with a changed salon after the chosen salon's details were
    // saved.
    if (sessionReloaded.isChangedSalon()) {
      finish();
    }
  }
}
