/*
 * Covers MainActivity's first start. With several salons and none chosen, it starts
 * SelectSalonActivity and still shows the home buttons and the drawer. With exactly one salon, it
 * stores the list and that salon's details itself and starts nothing. A recreated activity must
 * end up with one HomeFragment, not with one restored and another newly added.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartAppTest extends BackendTestBase {

  @Test public void severalSalonsWithoutChoiceOpenTheSalonSelection() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // SelectSalonActivity is started only after the salon list has loaded, hence the wait.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(SelectSalonActivity.class.getName(), started.getComponent().getClassName());
    // All six home buttons are visible while the salon selection is still pending.
    for (int id : new int[] {R.id.buttonOrder, R.id.buttonSaloons, R.id.buttonServices, R.id.buttonShop,
        R.id.buttonSocialMedia, R.id.buttonNews}) {
      assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
    assertTrue(activity.findViewById(R.id.drawer_layout) != null);
  }

  @Test public void oneSalonIsStoredWithItsDetails() throws Exception {
    // Trims the backend to its first salon.
    backend.salons.subList(1, backend.salons.size()).clear();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> prefs().contains("selected_salon"));

    assertTrue(prefs().getString("salons_list", "").contains(backend.salons.get(0).saloonName));
    assertTrue(prefs().getString("selected_salon", "").contains(backend.salons.get(0).phone));
    // No selection screen is started when the only salon is stored automatically.
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  @Test public void aRecreatedActivityKeepsOneHomeScreen() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // recreate() destroys the activity and builds it again, and the fragment manager restores the
    // fragments that were there before.
    controller.recreate();
    assertEquals(1, controller.get().getFragmentManager().getFragments().stream()
        .filter(fragment -> fragment instanceof HomeFragment).count());
  }
}
