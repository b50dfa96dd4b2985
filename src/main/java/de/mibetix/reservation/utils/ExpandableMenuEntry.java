/*
 * A layout for one menu entry that animates between a collapsed and an expanded state whenever its
 * activated flag changes. onFinishInflate looks up the content, menu item and icon children, then
 * applies the collapsed state. Each later setActivated call slides the menu item, scales the icon,
 * swaps the background colour and switches the content height. The animations start from the
 * previous call's targets, kept in fromX and fromScale.
 */
package de.mibetix.reservation.utils;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import de.mibetix.reservation.R;

/**
 * Expandable menu entry
 */
public class ExpandableMenuEntry extends LinearLayout {

    /**
     * Null until onFinishInflate runs, so setActivated calls made before then (for example during
     * construction) change only the state flag.
     */
    private View content;
    private View menuItem;
    /**
     * Last translation target in pixels, so each new animation starts where the previous one
     * stopped.
     */
    private int fromX = 0;
    private float fromScale = 1.f;
    private View icon;

    // Matches parent width, wraps content height; used when active
    private LayoutParams expandedParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Empty content, hides subviews
    private LayoutParams compressedParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

    public ExpandableMenuEntry(Context context) {
        super(context);
    }

    public ExpandableMenuEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableMenuEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Activating after a collapse moves the item from 0 to the pixel width of 38 dp and scales the
     * icon from 1.0 to 1.1. Deactivating runs both back from those stored values.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // Animate if ready
        if (content != null && menuItem != null) {

            // Compute translation x based on state
            int targetX = Screen.dp2px(getContext(), activated ? 38 : 0);

            // Perform translation of menu item
            TranslateAnimation translationAnimation = new TranslateAnimation(fromX, targetX, 0, 0);
            fromX = targetX;
            // Fill-after keeps the view at its end position. Without it the item would jump back
            // to 0 when the animation ends.
            translationAnimation.setFillAfter(true);
            translationAnimation.setDuration(200);
            menuItem.startAnimation(translationAnimation);

            // Perform scale animation of icon
            float targetScale = activated ? 1.1f : 1.f;
            // With no pivot given, the scale grows from the icon's top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, targetScale, fromScale, targetScale);
            fromScale = targetScale;
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);
            icon.startAnimation(scaleAnimation);

            // Change background color
            setBackgroundColor(activated ? getContext().getResources().getColor(android.R.color.white) :
                    getContext().getResources().getColor(android.R.color.transparent));

            // Expand content if needed
            content.setLayoutParams(activated ? expandedParams : compressedParams);
            // The content height changes from 0 to wrap-content, which the CHANGING transition
            // enabled in onFinishInflate animates.
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        content = findViewById(R.id.menuItemContent);
        menuItem = findViewById(R.id.menuItem);
        icon = findViewById(R.id.menuItemIcon);

        // Enable layout transition for this value
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Runs after the children are found, so the collapsed layout and transparent background
        // take effect immediately.
        setActivated(false);
    }
}
