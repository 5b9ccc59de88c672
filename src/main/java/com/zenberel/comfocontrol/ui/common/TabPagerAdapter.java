package com.zenberel.comfocontrol.ui.common;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter that also supplies an icon for each page position. The listener interface declares
 * no methods.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    public abstract Drawable getPageIcon(int position);

    public interface TabPagerListener {
    }

    public TabPagerListener pageListener;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
