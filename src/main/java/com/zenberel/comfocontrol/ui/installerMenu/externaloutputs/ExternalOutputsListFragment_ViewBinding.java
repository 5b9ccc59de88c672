/*
 * Fills and clears ExternalOutputsListFragment's two RowView fields. The constructor looks up both
 * rows by id in the inflated view and assigns them, and unbind sets them back to null. unbind
 * works once per binding; a second call throws because target has already been cleared.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class ExternalOutputsListFragment_ViewBinding implements Unbinder {
    public ExternalOutputsListFragment target;

    @UiThread
    public ExternalOutputsListFragment_ViewBinding(ExternalOutputsListFragment target, View source) {
        this.target = target;

        target.hoodSwitchDelayRow = Utils.findRequiredViewAsType(source, R.id.optionboxrow_hoodswitchdelay, "field 'hoodSwitchDelayRow'", RowView.class);
        target.postHeaterRow = Utils.findRequiredViewAsType(source, R.id.optionboxrow_postheater, "field 'postHeaterRow'", RowView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ExternalOutputsListFragment target = this.target;
        // target also serves as the bound flag. It is cleared before the fields are nulled, so any
        // later unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hoodSwitchDelayRow = null;
        target.postHeaterRow = null;
    }
}
