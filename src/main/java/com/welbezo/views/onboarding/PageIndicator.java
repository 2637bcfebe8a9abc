/*
 * Draws a row of dots for a ViewPager and fills the dot for the current page. setViewPager adds
 * one ImageView per adapter page, registers this view as the pager's page-change listener and
 * paints the starting state. After that, every page selection repaints all the dots. The pager
 * must already have its adapter, because the adapter's count fixes the number of dots.
 */
package com.welbezo.views.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.welbezo.R;

/**
 * One dot per page of the pager, the current one filled.
 */
public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The dot size and end margin come from the PIN keyboard circle dimensions.
        int size = getResources().getDimensionPixelSize(R.dimen.keyboard_pin_circle_size);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.keyboard_pin_circle_margin));
            addView(dot, params);
        }
        pager.addOnPageChangeListener(this);
        // The listener hears only later changes, so the current item is painted here by hand.
        onPageSelected(pager.getCurrentItem());
    }

    /**
     * The current page counted from 1, which is the index of the page after it.
     */
    public int getSelectedPage() {
        return viewPager.getCurrentItem() + 1;
    }

    @Override
    public void onPageSelected(int position) {
        // With three dots and position 1, dot 1 gets the filled circle and dots 0 and 2 get the
        // ring.
        for (int i = 0; i < getChildCount(); i++)
            ((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.shape_circle_accent : R.drawable.shape_ring_accent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
