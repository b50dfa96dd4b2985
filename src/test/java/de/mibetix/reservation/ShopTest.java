/*
 * Covers the home screen's shop button. start() stores a salon and opens MainActivity. With the
 * stub backend's links, the button swaps a WebViewFragment into the container and loads the first
 * shop link. Without any link of type 1 it shows an error dialog and the home screen remains.
 */
package de.mibetix.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import de.mibetix.reservation.utils.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: the home screen's shop button. */
public class ShopTest extends BackendTestBase {

  @Test public void firstShopLinkOpensInTheWebView() throws Exception {
    Activity activity = start();
    activity.findViewById(R.id.buttonShop).performClick();
    waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof WebViewFragment);
    WebView web = (WebView) activity.findViewById(R.id.webview);
    // The WebView loads the first shop link that the backend delivers.
    assertEquals("https://shop.salon-booking.example/", shadowOf(web).getLastLoadedUrl());
  }

  @Test public void withoutShopLinksAnErrorIsShown() throws Exception {
    // Removes every link with link_type 1, so no shop link is left.
    backend.links.removeIf(link -> link.link_type == 1);
    Activity activity = start();
    activity.findViewById(R.id.buttonShop).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The title is read from the appcompat alertTitle view, because the dialog is a support
    // AlertDialog.
    assertEquals("Fehler", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    // The home screen remains in the container after the error.
    assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
  }

  private Activity start() {
    chooseSalon(0);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }
}
