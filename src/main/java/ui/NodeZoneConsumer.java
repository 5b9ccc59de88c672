/*
 * Reacts to RxJava emissions for a NodeZoneDetailFragment. In mode 0, each ObservableMap change is
 * scanned for a node whose id equals the fragment's node id, using ZoneFilterPredicate mode 1. Any
 * other mode takes an Integer and dismisses the fragment's progress indicator.
 */
package ui;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;

import app.observable.ObservableMap;

import io.reactivex.functions.Consumer;


public final class NodeZoneConsumer implements Consumer {
    public final int mode;
    public final NodeZoneDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        int defaultValue;
        int i = this.mode;
        NodeZoneDetailFragment nodeZoneDetailFragment = this.fragment;
        switch (i) {
            case 0:
                ObservableMap.MapChange mapChange = (ObservableMap.MapChange) obj;
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                // Close the screen once the shown node is no longer present
                if (mapChange.map.values().stream().filter(new ZoneFilterPredicate(nodeZoneDetailFragment, 1)).count() == 0L) {
                    nodeZoneDetailFragment.closeScreen();
                    return;
                }
                return;
            default:
                // The emitted Integer is only cast and never read, so its value does not affect
                // the dismissal; an emission that is not an Integer throws ClassCastException.
                Integer num = (Integer) obj;
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.dismissProgress();
                return;
        }
    }

    public NodeZoneConsumer(NodeZoneDetailFragment nodeZoneDetailFragment, int i) {
        this.mode = i;
        this.fragment = nodeZoneDetailFragment;
    }
}
