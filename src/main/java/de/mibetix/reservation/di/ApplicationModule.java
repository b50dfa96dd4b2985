package de.mibetix.reservation.di;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import de.mibetix.reservation.order.SharedOrderItems;

import javax.inject.Singleton;

@Module
public final class ApplicationModule {
  private final Application application;

  public ApplicationModule(Application application) {
    this.application = application;
  }

  /**
   * Singleton: every injectee gets the one Application passed to the constructor.
   */
  @Provides @Singleton Application provideApplication() {
    return application;
  }

  /**
   * Subscribers touch views, but Retrofit emits on its HTTP thread: events posted from any other
   * thread are handed to the main thread before Otto delivers them.
   */
  @Provides @Singleton Bus provideEventBus() {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    return new Bus() {
      @Override public void post(final Object event) {
        // On the main thread the event is delivered at once, before post returns. From other
        // threads delivery happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          super.post(event);
        } else {
          mainHandler.post(new Runnable() {
            @Override public void run() {
              // Calls this override again, now on the main thread, so it takes the direct branch.
              post(event);
            }
          });
        }
      }
    };
  }

  /**
   * Singleton, so every screen that injects it shares one SharedOrderItems.
   */
  @Provides @Singleton SharedOrderItems provideSharedOrderItems() {
    return new SharedOrderItems();
  }
}
