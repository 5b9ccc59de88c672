/*
 * Handles write results for a NodeZoneDetailFragment. In mode 0 a failure has no visible effect.
 * On success with a non-null node, it first applies the BASIC temperature setting when the node is
 * a VentilationControl. It then asks the gateway for its node list, or logs an error when the
 * session has not started. Mode 1 and any other value behave the same: success refreshes the zone
 * checks and failure shows the fragment's error message.
 */
package ui;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;

import app.milevex.ConfigurationNode;
import app.callbacks.ToggleCallback;
import app.callbacks.VentilationControl;
import app.device.Node;
import app.injection.LogHelper;
import app.protocol2.Callback;
import app.status.CallbackDispatcher;
import gateway.ConnectionMessage;
import gateway.Gateway;
import gateway.GatewayConnection;

public final class SwitchStateListener implements Callback {
    public final int mode;
    public final NodeZoneDetailFragment fragment;

    @Override
    public final void onResult(boolean z) {
        int defaultValue;
        int i = this.mode;
        NodeZoneDetailFragment nodeZoneDetailFragment = this.fragment;
        switch (i) {
            case 0:
                if (z) {
                    // A null node skips every follow-up step, including the node request.
                    Node node = nodeZoneDetailFragment.node;
                    if (node != null) {
                        if (node instanceof VentilationControl) {
                            VentilationControl ventilationControl = (VentilationControl) node;
                            CallbackDispatcher dispatcher = new CallbackDispatcher(28);
                            ventilationControl.setTemperatureSetting(ConfigurationNode.UserLevel2.BASIC, new ToggleCallback(ventilationControl, dispatcher, 0));
                        }
                        // A node that is not a VentilationControl still reaches this request.
                        GatewayConnection gatewaySession = nodeZoneDetailFragment.node.gateway.gateway.session;
                        // Nodes can only be requested once the gateway session is running
                        if (gatewaySession.state.getValue() == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                            Zehnder.CnNodeRequest build = Zehnder.CnNodeRequest.newBuilder().build();
                            gatewaySession.send(Zehnder.GatewayOperation.OperationType.CnNodeRequestType, build, null);
                        } else {
                            // In this case the node list is not requested, and nothing here
                            // retries the request.
                            ConnectionMessage message = new ConnectionMessage(24);
                            LogHelper.error(Gateway.LOG, message);
                        }
                    }
                } else {
                    defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                }
                return;
            case 1:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                if (z) {
                    nodeZoneDetailFragment.updateZoneChecks();
                    return;
                } else {
                    NodeZoneDetailFragment.reportErrorMessage();
                    return;
                }
            // Mirrors mode 1, so mode 2 and any other value also refresh the zone checks on
            // success.
            default:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                if (z) {
                    nodeZoneDetailFragment.updateZoneChecks();
                    return;
                } else {
                    NodeZoneDetailFragment.reportErrorMessage();
                    return;
                }
        }
    }

    public SwitchStateListener(NodeZoneDetailFragment nodeZoneDetailFragment, int i) {
        this.mode = i;
        this.fragment = nodeZoneDetailFragment;
    }
}
