package de.mibetix.reservation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine (README): Robolectric plays the phone. It launches the manifest's
 * launcher activity against the stand-in backend, waits for the home screen's salon data, saves the
 * window as target/home.png and prints the texts on screen. Not named like a test: run on its own.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends BackendTestBase {

  @Test public void start() throws Exception {
    // The launcher activity is read from the manifest, so no activity class is named here.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Waits for the salon list request, then lets the main looper run one more second so replies
    // are shown before the capture.
    waitFor(() -> backend.requests.contains("load_saloons"));
    long settled = System.currentTimeMillis() + 1000;
    waitFor(() -> System.currentTimeMillis() > settled);

    View root = activity.getWindow().getDecorView();
    // The decor view must be laid out by setup(); a width or height of zero makes createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/home.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    printTexts(root);
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // Hidden subtrees are skipped entirely, so none of their texts are printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
