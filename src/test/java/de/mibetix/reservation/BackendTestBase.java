package de.mibetix.reservation;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubBackend;

/**
 * Starts the stand-in backend at the app's backend_url before each test and stops it after, so
 * every test begins with the backend's fresh data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
  protected StubBackend backend;

  @Before public void startBackend() throws Exception {
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).getPort();
    backend = StubBackend.start(port);
  }

  @After public void stopBackend() {
    backend.stop();
  }

  /** Runs the main looper while the HTTP threads answer, until the condition holds (10 s at most). */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not reached in time");
      }
      Thread.sleep(10);
    }
  }
}
