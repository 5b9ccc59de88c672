/*
 * Runs the two-step connection of a node as a chained callback. Kind 0 takes the result of the
 * connect request; on success it asks the node to acknowledge and passes a kind-1 handler with the
 * same node. Kind 1 (any non-zero kind) takes that acknowledgement. On success it puts the node
 * into nodeMap, refreshes zones and alarm errors, and then does per-type setup: selection, time
 * sync and filter monitoring for ventilation control, and a change count bump for CO2 sensors.
 * Either step, on failure, logs the error and shows a "cannot connect" alert when a gateway is
 * present.
 */
package app.device;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.FilterMonitorConsumer;

import app.attribute.MultiIntAttribute;
import app.callbacks.VentilationControl;
import app.co2sensor.Co2SensorDevice;
import app.observable.ObservableMap;
import app.milevex.FilterDevice;
import app.milevex.ErrorCatalog;
import app.milevex.ServiceNode;
import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.injection.Message2;
import app.protocol2.Callback;
import device.model.ComfoCoolControl;
import gateway.Gateway;
import gateway.GatewayConnection.ConnectionState;
import gateway.ResultMessage;
import gateway.SessionMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;
import java.util.UUID;

import org.slf4j.Logger;

public final class NodeConnectHandler implements Callback {
    public final NodeManager gateway;
    public final Integer nodeId;
    public final Node node;
    public final Node.ProductId info;

    public final int kind;

    /**
     * kind picks the step. Every other argument is carried unchanged into the kind-1 handler, so
     * both steps work on the same node, id and product info.
     */
    public NodeConnectHandler(final NodeManager gateway, final Integer nodeId, final Node node, final Node.ProductId info, int kind) {
        this.kind = kind;
        this.gateway = gateway;
        this.nodeId = nodeId;
        this.node = node;
        this.info = info;
    }

    @Override
    public void onResult(final boolean ok) {
        switch (kind) {
            case 0: {
                final Integer nodeId = this.nodeId;
                final Node node = this.node;
                final Node.ProductId info = this.info;

                // The id leaves activeNodes whatever the connect outcome, so a failed node is no
                // longer counted as pending.
                gateway.activeNodes.remove(nodeId);
                final Logger log = NodeManager.LOG;
                if (ok) {
                    LogHelper.info(log, new NodeLogMessage(node, 1));
                    // The node reaches nodeMap only through this acknowledge callback, never
                    // straight from a successful connect.
                    node.acknowledge(new NodeConnectHandler(gateway, nodeId, node, info, 1));
                } else {
                    LogHelper.error(log, new NodeLogMessage(node, 2));
                    final Gateway gw = gateway.gateway;
                    // With no gateway there is nothing to show the alert on, so the failure is
                    // only logged.
                    if (gw != null) {
                        gw.gatewayModel.getFirmwareStore().showErrorAlert(new Message2("Gateway.CannotConnectNode", new Object[]{node.getProductId().description()}), new TimeSyncHandler(2, gateway));
                    }
                }
                break;
            }
            default: {
            final Logger log = NodeManager.LOG;
            if (ok) {
                final ObservableMap<Integer, Node> nodeMap = gateway.nodeMap;
                nodeMap.put(nodeId, node);
                // Zones and alarm errors are recomputed after the put, so they already see the new
                // node.
                gateway.updateZones(info);
                gateway.updateAlarmErrors();
                if (node instanceof VentilationControl) {
                    final VentilationControl ventilationControl = (VentilationControl) node;
                    final BehaviorRelay selectedNode = gateway.selectedNode;
                    // Only a ventilation node that connects while no node is selected becomes
                    // selected. Later ventilation nodes skip this block but still get filter
                    // monitoring below.
                    if (!((Optional) selectedNode.getValue()).isPresent()) {
                        selectedNode.accept(Optional.of(ventilationControl));

                        gateway.bumpChangeCount();

                        // The operational mode value's string (null when empty) drives the three
                        // flags below, which TimeSyncLogMessage kinds 2 to 4 print.
                        final String opModeProp = ((ServiceNode) ventilationControl.nodeState.getValue()).operationalModeValue.getValue().value.getValue().orElse(null);

                        // Each flag is true only when the mode string is in the matching
                        // collection: nodeIds for daylightSaving, productIds for paused, filterIds
                        // for ready.
                        final Optional<Boolean> currentAutoModeSetting = Optional.of(gateway.nodeIds.contains(opModeProp));
                        gateway.daylightSaving.accept(currentAutoModeSetting);
                        gateway.paused = gateway.productIds.contains(opModeProp);
                        gateway.ready = gateway.filterIds.contains(opModeProp);

                        final Gateway gw = gateway.gateway;
                        // A time request goes out only once the session has reached
                        // CONNECTED_SESSION_STARTED. Otherwise the missed sync is logged, and no
                        // retry follows here.
                        if (gw != null && gw.session.state.getValue() == ConnectionState.CONNECTED_SESSION_STARTED) {
                            final GatewayConnection.OperationResult operationResult = gateway.gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnTimeRequestType, Zehnder.CnTimeRequest.newBuilder().build(), true, new TimeSyncHandler(0, gateway));
                            // Any result other than OK means the request was not sent, so no
                            // TimeSyncHandler response will come; only the error log records it.
                            if (operationResult != GatewayConnection.OperationResult.OK) {
                                LogHelper.error(log, new ResultMessage(operationResult, 15));
                            }
                        } else {
                            LogHelper.error(log, new SessionMessage(19));
                        }
                    }

                    final Gateway currentGateway = gateway.gateway;
                    final AppModel appModel = currentGateway != null ? currentGateway.gatewayModel : null;
                    if (appModel != null) {
                        AppModel.log.debug("startFilterMonitoring");

                        // This string comes from the status register, not the operational mode,
                        // and becomes the second half of the pendingRequests key.
                        final String opModeProp = ventilationControl.nodeState.getValue().statusRegister.getValue().value.getValue().orElse(null);
                        final FilterDevice filter = ventilationControl.airQualitySource.getValue();
                        final ServiceNode serviceNode = (ServiceNode) ventilationControl.nodeState.getValue();
                        final ConnectionSession connectionSession = gateway.sessionHandler;
                        // Monitoring starts only when the status string is non-empty and not the
                        // literal "NULL", and when filter, service node and session all exist.
                        if (opModeProp != null && opModeProp.length() > 0 && !opModeProp.equals("NULL") && filter != null && serviceNode != null && connectionSession != null) {
                            final UUID selectedDeviceUUID = currentGateway.gatewayUuid;
                            if(selectedDeviceUUID != null) {
                                // The key joins the gateway UUID text with the status string, so
                                // each gateway and status pair keeps its own subscription in
                                // pendingRequests.
                                final String key = selectedDeviceUUID.toString() + opModeProp;
                                // Both properties are read before subscribing. combineLatest emits
                                // nothing until all five sources have produced a value.
                                filter.filterState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
                                serviceNode.serviceModeValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
                                // The combined values reach FilterMonitorConsumer on the Android
                                // main thread. The Disposable is kept so the subscription can be
                                // found later by key.
                                final Disposable disposable = Observable.combineLatest(((ErrorCatalog) ventilationControl.statusHolder.getValue()).alarmRelay, connectionSession.serviceCommandV.getValue().getRelay(), filter.filterState.getValue().current, appModel.enabledRelay, serviceNode.serviceModeValue.getValue().value, new android.support.v4.media.a()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterMonitorConsumer(appModel, opModeProp, currentGateway));
                                appModel.pendingRequests.put(key, disposable);
                            }
                        }
                    }
                }
                else if (node instanceof ComfoCoolControl) {
                    // The filter and the action are both u_2 instances applied to the node map
                    // values, which by now include this node.
                    Stream.of(nodeMap.values()).filter(new androidx.camera.core.u_2(28)).forEach(new androidx.camera.core.u_2(29));
                }
                else if (node instanceof Co2SensorDevice) {
                    gateway.bumpChangeCount();
                }
            }
            else {
                // This failure path mirrors kind 0 but uses message 3 and alert handler 3, so the
                // logs and the alert show which step failed.
                LogHelper.error(log, new NodeLogMessage(node, 3));
                final Gateway gw = gateway.gateway;
                if (gw != null) {
                    gw.gatewayModel.getFirmwareStore().showErrorAlert(new Message2("Gateway.CannotConnectNode", new Object[]{node.getProductId().description()}), new TimeSyncHandler(3, gateway));
                }
            }
            break;
            }
        }
    }
}
