/*
 * Connects the post-heater fragment to its inflated layout: the constructor finds three views by
 * id, stores them in the fragment's fields, and routes clicks on the comfort row to comfortClicked
 * through ComfortClickListener. unbind undoes this once, setting those fields and the row's
 * listener to null. The findRequired lookups fail with a message naming the field or method when
 * an id is missing from the layout.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class PostHeaterConfigurationDetailFragment_ViewBinding implements Unbinder {
    public PostHeaterConfigurationDetailFragment target;
    /**
     * Kept so unbind can remove the listener from the same row.
     */
    public View comfortRowView;

    @UiThread
    public PostHeaterConfigurationDetailFragment_ViewBinding(PostHeaterConfigurationDetailFragment target, View source) {
        this.target = target;

        target.comfortValue = Utils.findRequiredViewAsType(source, R.id.row_comfort_value, "field 'comfortValue'", TextView.class);
        target.comfortExplanation = Utils.findRequiredViewAsType(source, R.id.comfort_explanation, "field 'comfortExplanation'", TextView.class);
        target.comfortPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_comfort, "field 'comfortPicker'", NumberPicker.class);

        View view;
        view = Utils.findRequiredView(source, R.id.row_comfort_temp, "method 'comfortClicked'");
        comfortRowView = view;
        view.setOnClickListener(new ComfortClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        PostHeaterConfigurationDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views, so a second unbind hits the check above and throws.
        this.target = null;

        target.comfortValue = null;
        target.comfortExplanation = null;
        target.comfortPicker = null;

        comfortRowView.setOnClickListener(null);
        comfortRowView = null;
    }
}
