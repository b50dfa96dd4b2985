/*
 * Covers SelectSalonActivity, which loads the salon list from the stub backend into a ListView and
 * caches it in the prefs. Picking a row enables the save button. Saving requests that salon's
 * details and stores them as "selected_salon" before the screen finishes. A salon that is already
 * stored is checked again when the list reopens, and an unreachable backend hides the spinner and
 * shows the network error.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.mibetix.reservation.api.model.Salon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SelectSalonActivityTest extends BackendTestBase {

  @Test public void pickedSalonIsSavedWithItsDetailsAndTheScreenCloses() throws Exception {
    SelectSalonActivity activity = Robolectric.buildActivity(SelectSalonActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.saloonsList);
    waitFor(() -> list.getAdapter() != null);
    // The stub backend serves three salons.
    assertEquals(3, list.getAdapter().getCount());
    // The loaded list is also cached under "salons_list".
    assertTrue(prefs().getString("salons_list", "").contains("Schnittpunkt Berlin"));
    // Save stays disabled until a row is picked.
    assertFalse(activity.findViewById(R.id.buttonSaveCheckedSaloon).isEnabled());

    // Clicks the second row (position 1, id 1).
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    activity.findViewById(R.id.buttonSaveCheckedSaloon).performClick();
    waitFor(activity::isFinishing);

    // The details come from a separate load_saloon request, so the stored Salon carries fields
    // such as the phone number.
    assertTrue(backend.requests.contains("load_saloon"));
    Salon stored = new Gson().fromJson(prefs().getString("selected_salon", null), Salon.class);
    assertEquals(2, stored.saloonNo);
    assertEquals("030 987654", stored.phone);
  }

  @Test public void theChosenSalonIsCheckedWhenTheListOpensAgain() throws Exception {
    chooseSalon(2);
    SelectSalonActivity activity = Robolectric.buildActivity(SelectSalonActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.saloonsList);
    waitFor(() -> list.getAdapter() != null);

    // chooseSalon(2) and the checked position are both 2, so the checked row matches the index
    // that was stored.
    assertEquals(2, list.getCheckedItemPosition());
  }

  @Test public void unreachableBackendHidesTheSpinnerAndShowsTheNetworkError() throws Exception {
    backend.stop();
    SelectSalonActivity activity = Robolectric.buildActivity(SelectSalonActivity.class).setup().get();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(app().getString(R.string.network_error_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // The loading spinner is hidden even when the request fails.
    assertEquals(View.GONE, activity.findViewById(R.id.loadingSaloons).getVisibility());
  }
}
