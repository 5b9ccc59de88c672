/*
 * Installer screen that lists nodes in a RecyclerView, one row per entry of nodeZones, sorted by
 * resolved product name. While the fragment is resumed, onUnitChanged subscribes to the gateway's
 * node map changes, and each change runs updateZones. updateZones builds a new list from the old
 * rows and the map's values, replaces nodeZones and redraws every row. The inner ZoneAdapter binds
 * each row to live observables of its node. It keeps those subscriptions in the row's own
 * CompositeDisposable, and that collection is emptied whenever the row is recycled.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;

import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.device.Node;

import app.util.ResourceResolver;

import app.dashboard.home.StatusFormatter;

import app.callbacks.VentilationControl;

import app.observable.ObservableMap;

import ui.Co2DemandPredicate;
import ui.FragmentUpdateConsumer;
import ui.ZoneDeviceCollector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Shows a list of the nodes for the installer
 */
public class NodeZoneListFragment extends BaseVentilationFragment
{
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced rather than changed in place by updateZones; the adapter reads this field on every
     * count and bind, so it sees the newest list.
     */
    public List<Node> nodeZones = new ArrayList<>();

    public final List<Node.ProductId> supportedTypes = Arrays.asList(
            Node.ProductId.COMFOAIRQ,
            Node.ProductId.COMFOAIRFLEX,
            Node.ProductId.CO2SENSOR);

    @Override
    public void onUnitChanged(Gateway session)
    {
        // Subscribes only when resumed; a unit change that arrives while the fragment is not
        // resumed adds no subscription.
        if (session != null && isResumed())
        {
            Disposable disposable = session.supportRegistry.nodeMap.changes.subscribe(change -> updateZones(this, change));
            unitDisposables.add(disposable);
        }
    }

    @Override
    public void onUnitDataChanged(VentilationControl control)
    {

    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState)
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_nodezones_list, container, false);
        // Binding must come before setAdapter, because recyclerView is a bound field and stays
        // null until ButterKnife.bind fills it.
        ButterKnife.bind(this, view);

        recyclerView.setAdapter(new ZoneAdapter());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The fragment shows its own toolbar only on tablets.
        if (PickerDialogs.isNotTablet(getContext()))
        {

            if (toolbar != null)
            {

                toolbar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Removing the adapter recycles every row, and onViewRecycled ends its subscriptions.
        recyclerView.setAdapter(null);
    }

    /**
     * Keeps the listed nodes that are still present, adds the changed ones and sorts the list by product name.
     */
    public static void updateZones(NodeZoneListFragment fragment, ObservableMap.MapChange updateEvents)
    {
        // Works on every value of the map carried by the change, not just the entry that changed.
        Collection<Node> updatedDevices = updateEvents.map.values();

        // Filters the current rows with Co2DemandPredicate against those values into a fresh list,
        // leaving nodeZones untouched until the final assignment.
        List<Node> updated = (List<Node>) fragment.nodeZones.stream()
                .filter(new Co2DemandPredicate(updatedDevices, 0))
                .collect(Collectors.toList());

        // ZoneDeviceCollector gets each map value together with the fragment and the new list.
        updatedDevices.forEach(new ZoneDeviceCollector(fragment, updated));

        // The sorted copy becomes nodeZones; for example, resolved names "co2 sensor" and
        // "ComfoAir" sort as ComfoAir before co2 sensor, because case is ignored.
        fragment.nodeZones = (List<Node>) updated.stream().sorted(new NodeZoneNameComparator(fragment)).collect(Collectors.toList());

        // Redraws every row, which rebinds each visible row to the nodes in the new order.
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }





    /**
     * Same full redraw as updateZones, but it leaves the list unchanged.
     */
    public static void refreshAdapter(NodeZoneListFragment fragment)
    {
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }

    public final class ZoneAdapter extends RecyclerView.Adapter
    {
        // The list fragment this adapter belongs to, for code outside the fragment (row clicks).
        public final NodeZoneListFragment fragment = NodeZoneListFragment.this;

        @Override
        public int getItemCount()
        {
            // Never fewer than one row: with an empty list the count is 1 and position 0 shows the
            // "no nodes" placeholder, and with 3 nodes the count is 3.
            return Math.max(1, nodeZones.size());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            ZoneViewHolder zoneHolder = (ZoneViewHolder) holder;

            if (position < nodeZones.size())
            {
                // Re-enabled because a recycled placeholder row arrives disabled.
                zoneHolder.itemView.setEnabled(true);
                Node node = nodeZones.get(position);

                zoneHolder.productLabel.setText(ResourceResolver.resolveString(node.getProductId().description(), getContext()));

                // Values are delivered on the main thread, since row views may only be touched
                // there.
                Disposable disposable = node.nodeState.getValue().settingRegister.getValue().value.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FragmentUpdateConsumer(zoneHolder, 0));
                zoneHolder.disposables.add(disposable);

                // Displayable nodes get a live status line and the disclosure arrow; the others
                // show the firmware update text and no arrow.
                if (node.isDisplayable())
                {
                    // Each status value is mapped through StatusFormatter before it is switched to
                    // the main thread.
                    disposable = node.nodeState.getValue().lazyState.getValue()
                            .current.map(new StatusFormatter(19))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EventConsumer(this, zoneHolder, 12));
                    zoneHolder.disposables.add(disposable);

                    zoneHolder.detailDisclosure.setVisibility(View.VISIBLE);
                }
                else
                {
                    zoneHolder.zonesLabel.setText(R.string.UnitStatus_CO2SensorFirmwareUpdate);
                    zoneHolder.detailDisclosure.setVisibility(View.GONE);
                }
            }
            else
            {
                // Clears every label because a recycled row may still hold a node's texts; a
                // disabled row does not react to taps.
                zoneHolder.productLabel.setText(R.string.NodeZoneList_noNodes);
                zoneHolder.friendlyNameLabel.setText("");
                zoneHolder.zonesLabel.setText("");
                zoneHolder.detailDisclosure.setVisibility(View.GONE);
                zoneHolder.itemView.setEnabled(false);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nodezone, parent, false);
            ZoneViewHolder holder = new ZoneViewHolder(view);
            return holder;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
        {
            ZoneViewHolder zoneHolder = (ZoneViewHolder) holder;
            super.onViewRecycled(zoneHolder);

            // clear() disposes the row's subscriptions but leaves the container usable for the
            // next bind, unlike dispose().
            zoneHolder.disposables.clear();
        }

        public final class ZoneViewHolder extends RecyclerView.ViewHolder
        {
            // The adapter this row belongs to, for the row click handler.
            public final ZoneAdapter zoneAdapter = ZoneAdapter.this;

            /**
             * Subscriptions made while this row shows a node.
             */
            public final CompositeDisposable disposables = new CompositeDisposable();

            public final TextView productLabel;
            public final TextView friendlyNameLabel;
            public final TextView zonesLabel;

            public final AppCompatImageView detailDisclosure;

            public ZoneViewHolder(@NonNull View itemView)
            {
                super(itemView);

                productLabel = itemView.findViewById(R.id.product_label);
                friendlyNameLabel = itemView.findViewById(R.id.friendly_name_label);
                zonesLabel = itemView.findViewById(R.id.zones_label);
                detailDisclosure = itemView.findViewById(R.id.detail_disclosure);

                // The click handler gets this holder, and through it the adapter and the fragment.
                itemView.setOnClickListener(new ClickHandler(this, 4));
            }

        }
    }
}
