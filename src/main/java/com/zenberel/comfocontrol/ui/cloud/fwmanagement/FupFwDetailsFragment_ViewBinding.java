/*
 * Binds and unbinds FupFwDetailsFragment's list view by id. It extends the base fragment's
 * binding, so the inherited view fields are handled by the superclass first when binding and last
 * when unbinding.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class FupFwDetailsFragment_ViewBinding extends SubDetailFragment_ViewBinding {
    public FupFwDetailsFragment target;

    @UiThread
    public FupFwDetailsFragment_ViewBinding(FupFwDetailsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails at bind time if the layout lacks fwdetails or if that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fwdetails, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        FupFwDetailsFragment target = this.target;
        // The target is cleared first, so a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // The subclass field is nulled before the superclass releases its own fields.
        super.unbind();
    }
}
