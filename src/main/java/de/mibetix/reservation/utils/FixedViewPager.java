package de.mibetix.reservation.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import me.relex.circleindicator.CircleIndicator;

/**
 * View pager that defers setting the adapter until the view is attached to the window
 */
public class FixedViewPager extends ViewPager {

    PagerAdapter mPagerAdapter;

    private boolean isAttached;
    private CircleIndicator newsPagerIndicator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Applies an adapter held back while detached. setPageIndicator must have been called
        // first, or the indicator call throws.
        if (mPagerAdapter != null) {
            super.setAdapter(mPagerAdapter);
            newsPagerIndicator.setViewPager(this);
            mPagerAdapter = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // While detached, the adapter is only stored; getAdapter() keeps its old value until attach.
        if (isAttached) {
            super.setAdapter(adapter);
        } else {
            mPagerAdapter = adapter;
        }
    }

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Add circle page indicator to the view pager
     * @param indicator
     */
    public void setPageIndicator(CircleIndicator indicator){
        newsPagerIndicator = indicator;
        // The indicator binds now only if an adapter is already set, otherwise on attach.
        if(getAdapter() != null){
            newsPagerIndicator.setViewPager(this);
        }
    }
}
