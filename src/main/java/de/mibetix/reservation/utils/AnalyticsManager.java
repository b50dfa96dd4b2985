package de.mibetix.reservation.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.mibetix.reservation.R;

/**
 * Analytics wrapper
 */
public class AnalyticsManager {

    /**
     * Both fields are static, so every call through the shared instance uses the same analytics
     * object and tracker.
     */
    private static GoogleAnalytics mAnalytics;
    private static Tracker mTracker;
    private static final AnalyticsManager _instance = new AnalyticsManager();

    /**
     * Get shared instance of AnalyticsManager
     */
    public static AnalyticsManager getInstance() {
        return _instance;
    }

    /**
     * Set OPT_OUT status for user tracking
     *
     * @param value
     */
    public void setOptOut(boolean value){
        // Before setupAnalyticsSession has run there is no analytics object, and the opt-out call
        // does nothing.
        if(mAnalytics != null){
            mAnalytics.setAppOptOut(value);
        }
    }

    /**
     * Init session
     */
    public void setupAnalyticsSession(Context context) {

        // Each call replaces the analytics object and tracker, so calling setup again builds a new
        // tracker.
        mAnalytics = GoogleAnalytics.getInstance(context);
        mAnalytics.setLocalDispatchPeriod(2000);

        if (mAnalytics != null) {

            String version = "Unknown";
            try {
                // If the package lookup fails, "Unknown" stays as the version reported to the
                // tracker.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The tracking id comes from the analytics_key string resource.
            mTracker = mAnalytics.newTracker(context.getString(R.string.analytics_key));

            mTracker.setAppVersion(version);

            // Pas d'auto tracking
            mTracker.enableExceptionReporting(false);
            // Advertising id collection stays on even with automatic tracking off.
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(false);
        }
    }

    /**
     * Track screen in the session
     *
     * @param name
     */
    public void setScreenName(String name) {

        // Screen views sent before setup are dropped without error.
        if (mTracker != null) {
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Send hit to GA
     * @param category
     * @param label
     * @param action
     * @param value
     */
    public void sendHit(String category, @Nullable String label, String action, @Nullable Long value){

        // Events sent before setup are dropped; null fields are left unset on the builder rather
        // than passed to it.
        if(mTracker != null){

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            if(category != null){
                builder.setCategory(category);
            }

            if(label != null){
                builder.setLabel(label);
            }

            if(action != null){
                builder.setAction(action);
            }

            if(value != null){
                builder.setValue(value);
            }

            mTracker.send(builder.build());
        }
    }

    /**
     * Send hit to GA without value
     * @param category
     * @param label
     * @param action
     */
    public void sendHit(String category, @Nullable String label, String action){
        // Send basic hit, with no value
        sendHit(category, label, action, null);
    }

    /**
     * Send action hit without label
     * @param action
     */
    public void sendAction(String action){
        sendHit("Action", null, action);
    }

    /**
     * Send action with value
     * @param action
     */
    public void sendAction(String action, long value){
        // The long value is boxed here, so it always goes out with the hit.
        sendHit("Action", null, action, value);
    }

    /**
     * Send action with label
     * @param action
     * @param label
     */
    public void sendAction(String action, String label){
        sendHit("Action", label, action, null);
    }

    /**
     * Send view event
     * @param name
     */
    public void sendView(String name){
        sendHit("View", null, name);
    }

    /**
     * Send error event
     * @param error
     */
    public void sendErrorEvent(String error, long code){
        sendHit("Error", null, error, code);
    }

    /**
     * Send error event
     * @param error
     */
    public void sendErrorEvent(String error, String label){
        // This overload sends no value, unlike the one taking a numeric code.
        sendHit("Error", label, error);
    }
}
