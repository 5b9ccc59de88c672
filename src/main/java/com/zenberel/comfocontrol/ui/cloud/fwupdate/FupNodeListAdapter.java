/*
 * Feeds a RecyclerView on the firmware update screen with rows built from the selected gateway: a
 * header, one row per firmware updater in the bootloader queue, a fixed row for nodes that are not
 * visible, a second header, then one row per entry of normalNodes. Without a gateway, or when the
 * session is neither connected nor restored, the list holds a single "not available" row, and
 * hidden empties it. getItemViewType, getItemCount and onBindViewHolder each walk the same
 * position layout, so a change to one must be mirrored in the others. Rows are bound through data
 * binding variables and cleared again on recycle.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.Node;
import app.device.NodeManager;
import app.firmwareupdate.FirmwareUpdater;
import app.fwupdate.ui.FwVersionListUpdater;
import app.ui.BindingViewHolder;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FupNodeListAdapter extends RecyclerView.Adapter {
    public static final Logger LOG = LoggerFactory.getLogger(FupNodeListAdapter.class);

    public final Context context;
    public final Gateway gateway;
    /**
     * Passed to every bootloader and normal node row as binding variable 2, and cleared from rows
     * in onViewRecycled.
     */
    public FupBootloaderNodeRow.BootloaderNodeListener listener;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Entries of the lower section, read by index in getItemCount and onBindViewHolder; its size
     * must match what the list was last told, or the positions after it shift.
     */
    public ArrayList<Node> normalNodes = new ArrayList<>();

    /**
     * When true, getItemCount returns 0 whatever the gateway state; getItemViewType does not check
     * it.
     */
    public boolean hidden = false;

    public FupNodeListAdapter(Context context, Gateway gateway, FupBootloaderNodeRow.BootloaderNodeListener listener) {
        this.context = context;
        this.gateway = gateway;
        this.listener = listener;

        if (gateway != null) {
            NodeManager manager = gateway.supportRegistry;
            // Any change in the bootloader queue or the node map redraws the whole list on the
            // main thread; a node map change first copies the nodes into normalNodes. Both
            // subscriptions are held in disposables.
            disposables.add(manager.queue.nodes.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new FwVersionListUpdater(this, 0)));
            disposables.add(manager.nodeMap.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new FwVersionListUpdater(this, 1)));
        }
    }

    /**
     * Must use the same layout and conditions as getItemCount and onBindViewHolder. Without a
     * gateway, or with a session that is not ready and not a remote-only (restored) one, the only
     * row is "not available".
     */
    @Override public final int getItemViewType(int position) {
        if (gateway == null) return ROW_TYPE_NOTAVAILABLE;
        if (!gateway.supportRegistry.connected.getValue() && !gateway.restored) return ROW_TYPE_NOTAVAILABLE;

        // Example with 2 queued updaters and 3 normal nodes: 0 header, 1-2 bootloader rows, 3
        // node-not-visible, 4 normal header, 5-7 normal nodes.
        int bootloaderNodes = gateway.supportRegistry.queue.nodes.size();

        if (position == 0) return ROW_TYPE_HEADER;  // section header 'Bootloader nodes'

        position--;
        if (position < bootloaderNodes) return ROW_TYPE_BOOTLOADERNODE;

        position -= bootloaderNodes;

        if (position == 0) return ROW_TYPE_NODENOTVISIBLE;
        position--;

        if (position == 0) return ROW_TYPE_NORMALHEADER;
        position--;

        return ROW_TYPE_NORMALNODE;
    }

    @Override public final int getItemCount() {
        if (hidden) return 0;
        if (gateway == null) return 1;
        if (!gateway.supportRegistry.connected.getValue() && !gateway.restored) return 1;

        // Header, queue entries, node-not-visible row, normal header and normal nodes; with 2
        // queued updaters and 3 normal nodes the count is 1 + 2 + 1 + 1 + 3 = 8.
        return 1 + gateway.supportRegistry.queue.nodes.size() + 1 + 1 + normalNodes.size();
    }

    // Binding variable ids: 17 = title, 13 = node, 2 = bootloader listener
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 gets the header title even when it is the single "not available" row, since
        // the availability check is not repeated here. Later positions use the gateway directly;
        // they exist only when getItemCount counted them, which needs a gateway.
        BindingViewHolder rowHolder = (BindingViewHolder) holder;

        if (position == 0) {
            rowHolder.binding.setVariable(17, context.getString(R.string.FwUpdateNodeList_BootloaderNodes));   // Header

        } else {
            position--;

            int bootloaderNodes = gateway.supportRegistry.queue.nodes.size();

            if (position < bootloaderNodes) {
                FirmwareUpdater node = gateway.supportRegistry.queue.nodes.get(position);
                rowHolder.binding.setVariable(13, node);
                rowHolder.binding.setVariable(2, listener);    // Bootloader node
            } else {
                position -= bootloaderNodes;

                // Position 0 at this point is the node-not-visible row, which takes no binding
                // variables.
                if (position != 0) {
                    position--;

                    if (position == 0) {
                        rowHolder.binding.setVariable(17, context.getString(R.string.FwUpdateNodeList_NormalNodes));  // Header

                    } else {
                        position--;

                        // Positions past the end of normalNodes are left unbound.
                        if (position < normalNodes.size()) {
                            Node n = normalNodes.get(position);
                            rowHolder.binding.setVariable(13, n);
                            rowHolder.binding.setVariable(2, listener);    // Normal node
                        }
                    }
                }
            }
        }
    }

    /**
     * Both header types inflate the section header layout and differ only in the title set by
     * onBindViewHolder; an unknown type yields null.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case ROW_TYPE_NOTAVAILABLE: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fupnotavailable, parent, false); return new BindingViewHolder(v);
            case ROW_TYPE_NODENOTVISIBLE: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fupnodenotvisible, parent, false); return new BindingViewHolder(v);
            case ROW_TYPE_BOOTLOADERNODE: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fupbootloadernode, parent, false); return new BindingViewHolder(v);
            case ROW_TYPE_NORMALNODE: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fupnormalnode, parent, false); return new BindingViewHolder(v);
            case ROW_TYPE_HEADER:
            case ROW_TYPE_NORMALHEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sectionheader, parent, false);

                return new BindingViewHolder(v);
            default:
                return null;
        }
    }

    @Override public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        BindingViewHolder rowHolder = (BindingViewHolder) holder;
        super.onViewRecycled(rowHolder);
        // Clears node and listener so a recycled row holds no reference to its last node; the
        // title variable stays as bound.
        rowHolder.binding.setVariable(13, null);
        rowHolder.binding.setVariable(2, null);
    }

    /**
     * The switch in onCreateViewHolder needs these values to be distinct; their numeric order does
     * not follow the row order in the list.
     */
    static final int ROW_TYPE_NOTAVAILABLE = 4;
    static final int ROW_TYPE_NODENOTVISIBLE = 5;
    static final int ROW_TYPE_BOOTLOADERNODE = 1;
    static final int ROW_TYPE_NORMALNODE = 3;

    static final int ROW_TYPE_HEADER = 0;
    static final int ROW_TYPE_NORMALHEADER = 2;

}
