/*
 * Binds and releases the three views of a FilterPageFragment. The constructor looks up each id in
 * the page layout and casts it to its view type, failing when one is missing, and unbind nulls the
 * fields again. unbind succeeds once; a second call finds no target and throws.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FilterPageFragment_ViewBinding implements Unbinder {
    public FilterPageFragment target;

    @UiThread
    public FilterPageFragment_ViewBinding(FilterPageFragment target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.intro_image_view, "field 'imageView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.intro_title_view, "field 'titleView'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.intro_text_view, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FilterPageFragment target = this.target;
        // The stored target doubles as the "still bound" flag, which is why it is cleared before
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleView = null;
        target.textView = null;

    }
}
