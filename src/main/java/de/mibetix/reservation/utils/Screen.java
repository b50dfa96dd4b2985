package de.mibetix.reservation.utils;

import android.content.Context;

/**
 * Helper operations on screen metrics
 */
public final class Screen {

    /**
     * Not instantiable: the class only holds static helpers.
     */
    private Screen() {

    }

    /**
     * Converts density independent pixels to pixels of the current display, rounded to the
     * nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        // A layout listener that outlives its fragment (OptionalOrderItemsFragment never removes
        // its own) passes the null activity of the detached fragment.
        return Math.round(dp * (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics().density);
    }
}
