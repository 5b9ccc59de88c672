/*
 * Connects SchedulerListFragment's three RowView fields to the views with the matching ids under a
 * given root, and releases them on unbind.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class SchedulerListFragment_ViewBinding implements Unbinder {
    public SchedulerListFragment target;

    @UiThread
    public SchedulerListFragment_ViewBinding(SchedulerListFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is absent or the view is not a RowView.
        // The quoted field name appears only in that error message.
        target.ventilationRow = Utils.findRequiredViewAsType(source, R.id.schedulerrow_ventilation, "field 'ventilationRow'", RowView.class);
        target.comfocoolRow = Utils.findRequiredViewAsType(source, R.id.schedulerrow_comfocool, "field 'comfocoolRow'", RowView.class);
        target.postheaterRow = Utils.findRequiredViewAsType(source, R.id.schedulerrow_postheater, "field 'postheaterRow'", RowView.class);
    }

    @Override @CallSuper
    public final void unbind() {
        SchedulerListFragment target = this.target;
        // Unbinding a second time throws. The target is cleared before the fields, so this binding
        // stops holding the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ventilationRow = null;
        target.comfocoolRow = null;
        target.postheaterRow = null;
    }
}
