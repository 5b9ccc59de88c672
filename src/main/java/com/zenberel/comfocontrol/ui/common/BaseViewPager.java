/*
 * A ViewPager that, while swipeable is false, ignores all touch input, so pages change only
 * through setCurrentItem.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    public boolean swipeable = true;


    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false does not intercept the touch, so child views still get it while paging
        // is locked.
        return swipeable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false here also means the pager does not consume drags that reach it.
        return swipeable ? super.onTouchEvent(event) : false;

    }

    public void setSwipeable(boolean value) {
        swipeable = value;
    }
}
