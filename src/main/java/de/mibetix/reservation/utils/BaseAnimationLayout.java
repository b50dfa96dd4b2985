/*
 * Adds no behaviour to RelativeLayout; one constructor serves creation in code, the other
 * inflation from XML.
 */
package de.mibetix.reservation.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout used as root of animated screens
 */
public class BaseAnimationLayout extends RelativeLayout {

    public BaseAnimationLayout(Context context) {
        super(context);
    }

    public BaseAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
