/*
 * Hosts the node zone detail screen as an activity: it reads the node id byte and the product id
 * from the launching intent's extras and builds the matching fragment.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.device.Node;

public class NodeZoneDetailActivity extends SubDetailActivity {
    @Override
    public final SubDetailFragment createFragment() {
        byte nodeId = getIntent().getExtras().getByte("NODEID");
        Node.ProductId productId = (Node.ProductId) getIntent().getExtras().get("PRODUCTID");

        NodeZoneDetailFragment fragment;
        // A CO2 sensor gets the subclass with the LED mode and lock controls, and any other
        // product id gets the plain fragment. A null product id throws here, because switching on
        // a null enum throws.
        switch (productId) {
            case CO2SENSOR:
                fragment = new NodeZoneDetailsCO2SensorFragment();
                ((NodeZoneDetailsCO2SensorFragment)fragment).nodeId = nodeId;
                break;
            default:
                fragment = new NodeZoneDetailFragment();
                ((NodeZoneDetailFragment) fragment).nodeId = nodeId;
        }

        return fragment;
    }
}
