/*
 * A TabLayout that keeps the pager's adapter as a TabPagerAdapter, so that in tablet mode each tab
 * gets a custom view and the icon the adapter gives for its position. setupWithViewPager stores
 * the adapter before the tabs are built, which setupForTablet then relies on.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenberel.comfocontrol.R;

/**
 * Tab layout that can show per-tab icons from a TabPagerAdapter on tablets.
 */
public class BaseTabLayout extends TabLayout {

    /**
     * Set in setupWithViewPager; if the cast fails it keeps its earlier value, which is null the
     * first time.
     */
    public TabPagerAdapter tabAdapter;

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Showing icons replaces each tab's view with tablet_tab_view before setting the icon; hiding
     * only clears the icon and leaves any custom view in place.
     */
    public void setShowIcon(boolean value) {
        for (int n = 0; n < getTabCount(); n++) {
            if (value) {
                Drawable icon = tabAdapter.getPageIcon(n);
                Tab tab = getTabAt(n);
                tab.setCustomView(R.layout.tablet_tab_view);
                tab.setIcon(icon);
            } else {
                Tab tab = getTabAt(n);
                tab.setIcon(null);
            }
        }
    }

    /**
     * Tablets get fixed-width tabs with icons; other devices get scrollable text tabs.
     */
    public void setupForTablet(boolean value) {
        if (value) {
            setShowIcon(true);
            setTabMode(TabLayout.MODE_FIXED);
        } else {
            setShowIcon(false);
            setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {

        try {
            // A failed cast is only logged, so the tabs are still built from the adapter's titles.
            tabAdapter = (TabPagerAdapter)viewPager.getAdapter();
        } catch (ClassCastException ex) {
            Log.e("BaseTabLayout", "Cannot cast adapter to TabPagerAdapter");
        }

        // super builds the tabs from the adapter, so setShowIcon has tabs to work on only after
        // this call.
        super.setupWithViewPager(viewPager);
    }
}
