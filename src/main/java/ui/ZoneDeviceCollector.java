/*
 * Collects nodes of supported product types into a shared list and skips any node whose id and
 * product id already appear there. Each node added for the first time also gets a read of its
 * ACTUAL state values, with the fragment passed to the read callback.
 */
package ui;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;

import app.device.Node;
import app.device.NetworkObject;

import java.util.function.Consumer;

import java.util.EnumSet;
import java.util.List;

public final class ZoneDeviceCollector implements Consumer {
    public final NodeZoneListFragment fragment;
    /**
     * List owned by the caller and changed on each accepted node; through this consumer it never
     * receives a second node with the same id and product pair.
     */
    public final List devices;

    public ZoneDeviceCollector(NodeZoneListFragment nodeZoneListFragment, List list) {
        this.fragment = nodeZoneListFragment;
        this.devices = list;
    }

    @Override
    public final void accept(Object obj) {
        Node node = (Node) obj;
        int i = NodeZoneListFragment.DEFAULT_INDEX;
        NodeZoneListFragment nodeZoneListFragment = this.fragment;
        Node.ProductId productId = node.getProductId();
        if (nodeZoneListFragment.supportedTypes.contains(productId)) {
            List list = this.devices;
            // Add each node only once and request its actual values
            if (!list.stream().filter(new DuplicateDevicePredicate(node, 1)).findFirst().isPresent()) {
                list.add(node);
                // Only newly added nodes are read; a duplicate is dropped without a read.
                node.nodeState.getValue().lazyState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new com.koushikdutta.async.future.f_2(nodeZoneListFragment, 20));
            }
        }
    }
}
