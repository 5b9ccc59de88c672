package com.zenberel.comfocontrol.ui.common;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter that also supplies an icon for each page position. Its pages hand tags to the
 * listener, e.g. a NotificationListAction to switch tabs.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    public abstract Drawable getPageIcon(int position);

    public interface TabPagerListener {
        void onTag(Object tag);
    }

    public TabPagerListener pageListener;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
