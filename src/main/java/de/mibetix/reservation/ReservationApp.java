/*
 * Application class that builds the dependency-injection component once at startup and hands it to
 * screens, which reach it by casting their application context. The component is built before
 * analytics setup and before any screen can inject itself.
 */
package de.mibetix.reservation;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import de.mibetix.reservation.di.ApiModule;
import de.mibetix.reservation.di.ApplicationComponent;
import de.mibetix.reservation.di.ApplicationModule;
import de.mibetix.reservation.di.DaggerApplicationComponent;
import de.mibetix.reservation.di.DataModule;
import de.mibetix.reservation.di.PreferencesModule;
import de.mibetix.reservation.utils.AnalyticsManager;

public class ReservationApp extends MultiDexApplication {

  private ApplicationComponent component;

  public ReservationApp() {
  }

  /**
   * The cast works only when this class is the declared application; any other application class
   * throws ClassCastException.
   */
  public static ReservationApp get(Context context) {
    return (ReservationApp) context.getApplicationContext();
  }

  @Override public void onCreate() {
    super.onCreate();
    buildObjectGraphAndInject();

    AnalyticsManager.getInstance().setupAnalyticsSession(this);
  }

  public void buildObjectGraphAndInject() {
    component = DaggerApplicationComponent.builder()
        .apiModule(new ApiModule())
        .dataModule(new DataModule())
        .preferencesModule(new PreferencesModule())
        .applicationModule(new ApplicationModule(this))
        .build();
  }

  /**
   * Returns null until onCreate has called buildObjectGraphAndInject.
   */
  public ApplicationComponent getComponent() {
    return component;
  }
}
