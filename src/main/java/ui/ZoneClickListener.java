/*
 * Routes clicks for a NodeZoneDetailFragment: zoneIndex 0 to 7 selects Zone.zone1 to Zone.zone8,
 * and any other index navigates back with goBack.
 */
package ui;

import android.view.View;

import app.device.Zone;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;

public final class ZoneClickListener implements View.OnClickListener {
    /**
     * Zero-based: 0 selects zone1 and 7 selects zone8, so the zone number is always one higher
     * than the index. A value of 8, -1 or any other number acts as a back action.
     */
    public final int zoneIndex;
    public final NodeZoneDetailFragment fragment;

    @Override
    public final void onClick(View view) {
        int defaultValue;
        int i = this.zoneIndex;
        NodeZoneDetailFragment nodeZoneDetailFragment = this.fragment;
        switch (i) {
            // Example: a listener built with 3 calls selectZone(Zone.zone4).
            case 0:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone1);
                return;
            case 1:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone2);
                return;
            case 2:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone3);
                return;
            case 3:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone4);
                return;
            case 4:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone5);
                return;
            case 5:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone6);
                return;
            case 6:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone7);
                return;
            case 7:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.selectZone(Zone.zone8);
                return;
            // This is the only branch where the listener calls goBack instead of selecting a zone.
            default:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                nodeZoneDetailFragment.goBack();
                return;
        }
    }

    /**
     * The same fragment receives every click, and the index alone decides the action.
     */
    public ZoneClickListener(NodeZoneDetailFragment nodeZoneDetailFragment, int i) {
        this.zoneIndex = i;
        this.fragment = nodeZoneDetailFragment;
    }
}
