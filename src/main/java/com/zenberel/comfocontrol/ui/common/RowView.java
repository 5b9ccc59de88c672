/*
 * Row widget that inflates row_view into itself and keeps its image, title, value, divider,
 * inactive cover and root views. The constructor reads title, value, image and inactive flag from
 * XML attributes and applies them through the same setters callers use. The image and value views
 * are hidden when set to null, and the inactive view is shown or hidden over the row. Clicks on
 * the inactive view and on the root go to two RowClickListener instances given this row, and
 * selection turns the title and divider red.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zenberel.comfocontrol.R;

import app.ui.ClickListener2;
import app.ui.RowClickListener;

public class RowView extends RelativeLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView valueView;
    public View dividerView;
    public View inactiveView;
    public View rootView;

    /**
     * Set through setListener; this class only stores it.
     */
    public ClickListener2 listener;

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with this row as parent, so its views become children and the
        // lookups below find them.
        View.inflate(getContext(), R.layout.row_view, this);
        imageView = (ImageView)findViewById(R.id.row_imageview);
        titleView = (TextView)findViewById(R.id.row_titleview);
        valueView = (TextView)findViewById(R.id.row_valueview);
        dividerView = findViewById(R.id.row_dividerview);
        inactiveView = findViewById(R.id.row_inactive_view);
        rootView = findViewById(R.id.rowview_root);

        // The two listeners differ only in the number passed with this row.
        inactiveView.setOnClickListener(new RowClickListener(this, 0));
        rootView.setOnClickListener(new RowClickListener(this, 1));


        // Attributes not given in XML come back as null or the false default, which the setters
        // below turn into hidden views.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowView, 0, 0);

        // Styleable indices: 1 image, 2 inactive, 3 title, 4 value
        String title = a.getString(3);
        String value = a.getString(4);
        Drawable icon = a.getDrawable(1);
        boolean inactive = a.getBoolean(2, false);
        // All values are read before recycle, because the TypedArray must not be used after it.
        a.recycle();

        setTitle(title);
        setValue(value);
        setImage(icon);
        setInactive(inactive);
    }

    public void setImage(Drawable image) {
        imageView.setImageDrawable(image);

        // A null image is hidden with GONE, so it takes up no space in the row.
        if (image == null) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
        }

        // The image can change size or visibility, so both a redraw and a new layout pass are
        // requested.
        invalidate();
        requestLayout();
    }

    /**
     * true shows the inactive view and false hides it.
     */
    public void setInactive(boolean active) {
        if (active) {
            inactiveView.setVisibility(VISIBLE);
        } else {
            inactiveView.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected rows get a red title and divider; unselected rows get a black title and a
        // background-colored divider.
        if (selected) {
            titleView.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.zehnder_red_color, null));
            dividerView.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(), R.color.zehnder_red_color, null));
        } else {
            titleView.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.black, null));
            dividerView.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(), R.color.colorBackground, null));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);

        invalidate();
        requestLayout();
    }

    public void setValue(String value) {
        valueView.setText(value);

        // Only null hides the value; an empty string keeps the view visible.
        if (value == null) {
            valueView.setVisibility(GONE);
        } else {
            valueView.setVisibility(VISIBLE);
        }

        invalidate();
        requestLayout();
    }

    public void setListener(ClickListener2 listener) {
        this.listener = listener;
    }
}
