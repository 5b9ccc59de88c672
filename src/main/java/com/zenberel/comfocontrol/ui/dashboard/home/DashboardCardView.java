/*
 * Builds a dashboard card from the dashboard_card_view layout, with a title, an icon, an optional
 * value with its own icon, two sub-lines and an inactive overlay. The constructor reads the
 * initial text, image and flags from XML attributes and applies them through the same public
 * setters callers use later. setHasValue switches between the plain icon and the icon-plus-value
 * pair.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;

import app.injection.LogHelper;

public class DashboardCardView extends RelativeLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView subLeftView;
    public TextView subRightView;
    public ImageView valueIconView;
    public TextView valueView;
    public View inactiveView;

    public DashboardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.dashboard_card_view, this);

        titleView = (TextView) findViewById(R.id.card_title_textview);
        iconView = (ImageView) findViewById(R.id.card_imageview);
        valueIconView = (ImageView) findViewById(R.id.card_imageview2);
        valueView = (TextView) findViewById(R.id.card_value_textview);
        subLeftView = (TextView) findViewById(R.id.card_sub_left_textview);
        subRightView = (TextView) findViewById(R.id.card_sub_right_textview);
        inactiveView = findViewById(R.id.card_inactive_view);

        // Indices are positions in LogHelper.dashboardAttrs: 5 title, 4 left sub-line, 3 right
        // sub-line, 6 value, 0 has-value, 1 image, 2 inactive; reordering that array changes what
        // each read returns. Both flags default to false when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, LogHelper.dashboardAttrs, 0, 0);
        String title = a.getString(5);
        String leftSub = a.getString(4);
        String rightSub = a.getString(3);
        String value = a.getString(6);
        boolean hasValue = a.getBoolean(0, false);
        Drawable image = a.getDrawable(1);
        boolean inactive = a.getBoolean(2, false);
        // Recycled once all values are read, before the setters run.
        a.recycle();

        setTitle(title);
        setText(leftSub);
        setRightText(rightSub);
        setValue(value);
        setImage(image);
        setHasValue(hasValue);
        setInactive(inactive);
    }

    public void setHasValue(boolean hasValue) {
        // True hides the plain icon and shows the value with its icon; false does the reverse.
        if (hasValue) {
            iconView.setVisibility(GONE);
            valueIconView.setVisibility(VISIBLE);
            valueView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(VISIBLE);
            valueIconView.setVisibility(GONE);
            valueView.setVisibility(GONE);
        }
        invalidate();
        requestLayout();
    }

    public void setImage(Drawable image) {
        iconView.setImageDrawable(image);
        // Both image views get the drawable so whichever setHasValue shows displays it.
        valueIconView.setImageDrawable(image);
        invalidate();
        requestLayout();
    }

    public void setInactive(boolean inactive) {
        // Only toggles the overlay; setVisibility schedules its own layout and redraw.
        if (inactive) {
            inactiveView.setVisibility(VISIBLE);
        } else {
            inactiveView.setVisibility(GONE);
        }
    }

    public void setRightText(String rightSub) {
        subRightView.setText(rightSub);
        invalidate();
        requestLayout();
    }

    public void setText(String leftSub) {
        subLeftView.setText(leftSub);
        invalidate();
        requestLayout();
    }

    /**
     * Colours only the two sub-lines; title and value keep their own colours.
     */
    public void setTextColor(int color) {
        subLeftView.setTextColor(color);
        subRightView.setTextColor(color);
        invalidate();
        requestLayout();
    }

    public void setTextColor(ColorStateList color) {
        subLeftView.setTextColor(color);
        subRightView.setTextColor(color);
        invalidate();
        requestLayout();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        invalidate();
        requestLayout();
    }

    public void setValue(String value) {
        valueView.setText(value);
        invalidate();
        requestLayout();
    }
}
