/*
 * Shows an HTML file from the app's assets in a web view, under a title from a string resource;
 * launch passes both in the intent. Leaving the screen, by finish or by any menu item, plays a
 * slide-down exit.
 */
package de.mibetix.reservation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

public class HtmlAssetActivity extends AppCompatActivity {

  private static final String ARG_FILENAME = "filename";
  private static final String ARG_TITLE_RES = "title_res";


  public static void launch(Activity activity, int titleRes, String filename) {

    // A null activity makes the launch a silent no-op.
    if(activity == null) {
      return;
    }
    Intent intent = new Intent(activity, HtmlAssetActivity.class);
    intent.putExtra(ARG_FILENAME, filename);
    intent.putExtra(ARG_TITLE_RES, titleRes);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.licenses_activity);
    // Expects the extras that launch puts in the intent.
    setTitle(getIntent().getExtras().getInt(ARG_TITLE_RES));
    String filename = getIntent().getExtras().getString(ARG_FILENAME);
    WebView webView = (WebView) findViewById(R.id.webview);
    webView.loadUrl("file:///android_asset/" + filename);
    // A transparent background lets the layout's own background show behind the page.
    webView.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public void finish() {
    super.finish();
    // Set after super.finish so this exit animation replaces the default one.
    overridePendingTransition(R.anim.noanim, R.anim.slide_down);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item closes the screen, whatever its id.
    finish();
    return true;
  }

}
