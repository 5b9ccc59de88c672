/*
 * Binds and unbinds the swipe layout and the list view of FupFwManagementListFragment by id.
 * Construction fills both fields, and unbind nulls them once.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FupFwManagementListFragment_ViewBinding implements Unbinder {
    public FupFwManagementListFragment target;

    @UiThread
    public FupFwManagementListFragment_ViewBinding(FupFwManagementListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails immediately if the view is missing or has the wrong type,
        // so layout mismatches appear at bind time.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fwmanagement, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FupFwManagementListFragment target = this.target;
        // The target is nulled here, so a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references after its view is
        // destroyed.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
