/*
 * Lists the apps registered on a gateway in a RecyclerView and lets the user select non-admin
 * entries for deletion. loadRegisteredApps sends a list request only once the gateway session has
 * started. When the session has not started, or sending fails, the callback gets false and null
 * right away. This class never assigns gateway or items. It reads items to count and bind rows and
 * keeps the chosen user ids in selectedIds while selectionMode is on. Each row is bound to its
 * entry, the mode, its selected flag and this adapter.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;

import gateway.ConnectionMessage;
import gateway.Gateway;
import gateway.GatewayCallbackHub;
import gateway.GatewayConnection;
import gateway.ResultMessageSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.injection.LogHelper;

import app.connection.GatewayConnection.OperationResult;

import app.ui.BindingViewHolder;
import app.ui.ConnectionState;

public final class RegisteredAppsAdapter extends RecyclerView.Adapter implements ConnectionState
{
    /**
     * While null, loadRegisteredApps does nothing.
     */
    public Gateway gateway;
    /**
     * A null list counts as zero rows.
     */
    public List<Gateway.GatewayUserEntry> items;
    /**
     * Holds user ids, not positions, so a selection stays with its entry when rows move.
     */
    public final ArrayList<UUID> selectedIds = new ArrayList<>();
    public boolean selectionMode = false;
    public final ManageAppsFragment fragment;

    public RegisteredAppsAdapter(ManageAppsFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void loadRegisteredApps()
    {
        Gateway gateway = this.gateway;
        if (gateway != null)
        {
            // The same callback goes to the request hub and takes the direct failure calls below.
            com.koushikdutta.async.future.f_2 callback = new com.koushikdutta.async.future.f_2(this, 24);
            GatewayConnection connection = gateway.session;
            if (connection.state.getValue() == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED)
            {
                // The cached users are cleared before sending, and stay cleared even if the send
                // then fails.
                gateway.users.clear();
                Zehnder.ListRegisteredAppsRequest request = Zehnder.ListRegisteredAppsRequest.newBuilder().build();
                OperationResult status = connection.sendIfConnected(
                        Zehnder.GatewayOperation.OperationType.ListRegisteredAppsRequestType, request, true,
                        new GatewayCallbackHub(gateway, callback, 0));
                // Any status other than OK is logged and reported to the callback as a failure.
                if (status != OperationResult.OK)
                {
                    LogHelper.error(Gateway.LOG, new ResultMessageSupplier(status, 1));
                    callback.f(false, null);
                }
            }
            else
            {
                LogHelper.error(Gateway.LOG, new ConnectionMessage(3));
                callback.f(false, null);
            }
        }
    }

    @Override
    public final void onItemSelected(Object object)
    {
        Gateway.GatewayUserEntry selected = (Gateway.GatewayUserEntry)object;
        // Taps do nothing outside selection mode or on admin entries, so an admin id never enters
        // selectedIds.
        if (selectionMode && !selected.admin)
        {
            // toggle selection
            if (selectedIds.contains(selected.userId))
                selectedIds.remove(selected.userId);
            else
                selectedIds.add(selected.userId);

            // Delete stays enabled while at least one id is selected; removing the last one
            // disables it.
            fragment.buttonDelete.setEnabled(selectedIds.size() > 0);

            // Redraws only the tapped row, found by indexOf, so its selected flag is bound again.
            notifyItemChanged(items.indexOf(selected));
        }
    }

    @Override
    public final int getItemCount()
    {
        // Counting also sets the fragment's edit control: one entry or a null list disables it,
        // and two entries enable it.
        if (items != null)
        {
            if (items.size() == 1)
                fragment.setEditEnabled(false);
            else
                fragment.setEditEnabled(true);

            return items.size();
        }
        else
        {
            fragment.setEditEnabled(false);
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final BindingViewHolder viewHolder = (BindingViewHolder)holder;
        // data binding variable ids of the row layout
        viewHolder.binding.setVariable(1, items.get(position));
        ViewDataBinding binding = viewHolder.binding;
        binding.setVariable(6, selectionMode);
        // Selection is checked by user id, matching how onItemSelected stores it.
        binding.setVariable(14, selectedIds.contains(items.get(position).userId));
        binding.setVariable(2, this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = android.support.v4.media.a.d(parent, R.layout.row_registeredapp, parent, false);
        return new BindingViewHolder(v);
    }
}
