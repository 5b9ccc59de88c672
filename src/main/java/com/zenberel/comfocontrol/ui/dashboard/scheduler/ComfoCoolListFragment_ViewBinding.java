/*
 * Binds the scheduler list fragment's views from the inflated layout and clears them on unbind.
 * The toolbar and save button are optional and may stay null, while the empty view and list view
 * are required and throw if absent. Unbind nulls the target first, so calling it twice throws.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class ComfoCoolListFragment_ViewBinding implements Unbinder
{
    public ComfoCoolListFragment target;

    @UiThread
    public ComfoCoolListFragment_ViewBinding(ComfoCoolListFragment target, View source) {
        this.target = target;

        // Plain findViewById yields null when the layout lacks this id, which matches the field's
        // Nullable annotation.
        target.mTabletToolbar = source.findViewById(R.id.sched_list_toolbar);
        target.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_add_button, "field \'saveButton\'", Button.class);

        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.schedule_comfocool_list, "field 'mListView'", ListView.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        ComfoCoolListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabletToolbar = null;
        target.saveButton = null;

        target.emptyView = null;
        target.mListView = null;
    }
}
