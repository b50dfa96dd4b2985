/*
 * A container that reports taps landing outside a popup child while setPopupOpened(true) is in
 * effect. onAttachedToWindow finds the popup container, and isInPopup tests touch points against
 * its hit rectangle. Only after that lookup can events be handled. onInterceptTouchEvent steals
 * every event outside the popup, so views behind it receive none. onTouchEvent calls the listener
 * on the up event, but only when the gesture also began outside.
 */
package de.mibetix.reservation.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.mibetix.reservation.R;

/**
 * Layout that listens for touch outside a popup
 */
public class TouchSensitiveLayout extends BaseAnimationLayout {

    /**
     * Set on ACTION_DOWN, so a drag that starts in the popup and is released outside does not
     * count as an outside tap.
     */
    private boolean tappedInPopup = false;
    private TouchSensitiveLayoutListener listener;
    private boolean popupOpened;
    private View popup;

    public interface TouchSensitiveLayoutListener {
        void onTouchedOutsidePopup();
    }

    public TouchSensitiveLayout(Context context) {
        super(context);
    }

    public TouchSensitiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TouchSensitiveLayoutListener listener) {
        this.listener = listener;
    }

    public void setPopupOpened(boolean value) {
        popupOpened = value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Store if tapped in popup to know if we should handle up event
            tappedInPopup = isInPopup(ev);
        }
        return popupOpened && !isInPopup(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Notify listener on touch up when not tapped in popup
        if (popupOpened && !isInPopup(event) && !tappedInPopup && event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onTouchedOutsidePopup();
            }
        }
        // Always consuming keeps this view receiving the rest of the gesture, including the up
        // event.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Store popup container ref
        popup = findViewById(R.id.popupContainer);
    }

    private boolean isInPopup(MotionEvent ev) {
        Rect popupBounds = new Rect();
        popup.getHitRect(popupBounds);
        // getHitRect is in the parent's coordinates, so it matches these event coordinates when
        // the popup container is a direct child.
        return popupBounds.contains((int) ev.getX(), (int) ev.getY());
    }
}
