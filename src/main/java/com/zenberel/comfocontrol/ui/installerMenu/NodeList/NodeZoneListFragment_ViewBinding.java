/*
 * Connects the list fragment's toolbar and recycler view to the inflated layout and clears them
 * again on unbind. Both lookups are required, so a layout that lacks either id throws during
 * binding.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class NodeZoneListFragment_ViewBinding implements Unbinder
{
    public NodeZoneListFragment target;

    @UiThread
    public NodeZoneListFragment_ViewBinding(NodeZoneListFragment target, View source)
    {
        this.target = target;

        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NodeZoneListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind call fail the check above.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
