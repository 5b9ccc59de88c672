package gateway;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection.OperationResult;
import app.connection.GatewayConnection.ResponseCallback;

import app.device.NetworkObject;
import app.device.Node;
import app.device.NodeLogMessage;
import app.device.NodeManager;
import app.device.TimeSyncLogMessage;
import app.device.NodeModeLogMessage;
import app.device.PdoLogMessage;
import app.device.ProductLogMessage;
import app.device.StaticLogMessage;
import app.device.Zone;
import app.device.ZoneProperty;

import app.firmwareupdate.FirmwareUpdater;
import app.firmwareupdate.FupController;
import app.firmwareupdate.GatewayOperationCallback;
import app.firmwareupdate.NodeUpdateCallback;
import app.firmwareupdate.NodeStateMessageSupplier;
import app.firmwareupdate.StateReadCallback;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.injection.LogHelper;
import app.injection.Message2;

/** Session handling on top of the gateway transport. */
public final class GatewayConnection {
	public static final Logger log = LoggerFactory.getLogger(GatewayConnection.class);

    /** Connection states of the GatewayConnection, which determine
     * when a session can be started etc.
     */
    public static enum ConnectionState {
        /** The initial state, defines that the connection object is not even
         * connected to the gateway. */
        NOT_CONNECTED,
        /** Currently searching for a gateway */
        SEARCHING,
        /** Found the gateway and trying to connect to it */
        CONNECTING,
        /** Now connected to the gateway, but before a session is established */
        CONNECTED_NO_SESSION,
        /** A session is being started up. This state is a temporary one during session negotiation */
        CONNECTED_SESSION_STARTING,
        /** A session is running. */
        CONNECTED_SESSION_STARTED,
        /** Another client has a running session, so we cannot connect. */
        CONNECTED_OTHER_SESSION,
        /** The connection attempt has failed. */
        SESSION_FAILED,
        /** The connection is being closed down */
        DISCONNECTING;

        /**
         * These fields belong to the shared enum constant, so a value set here is seen by every
         * holder of that constant. Nothing here resets it.
         */
        public FailReason failReason = FailReason.NO_REASON;
        /** If there is an existing session from another app, this is the name of the other app. */
        public String otherDeviceName = null;

        /** A short connection description.
         * <p>
         * This is a text that roughly describes the connection state in a
         * way that should be understandable by normal users, so no
         * technical jargon.
         */
        public Message2 description() {
            // Several states share one label. CONNECTING through CONNECTED_SESSION_STARTING all
            // read as connecting.
            switch(this) {
                case SEARCHING:
                    return new Message2("StatusLabel.searching", "zehnder_title_color");
                case CONNECTING:
                case CONNECTED_NO_SESSION:
                case CONNECTED_SESSION_STARTING:
                    return new Message2("StatusLabel.connecting", "zehnder_title_color");
                case CONNECTED_SESSION_STARTED:
                    return new Message2("StatusLabel.connected", "zehnder_connected_label_color");
                case CONNECTED_OTHER_SESSION:
                    return new Message2("StatusLabel.otherAppConnected", "zehnder_title_color");
                case SESSION_FAILED:
                    return new Message2("StatusLabel.connectionFailed", "zehnder_red_color");
                case NOT_CONNECTED:
                case DISCONNECTING:
                default:
                    return new Message2("StatusLabel.disconnected", "zehnder_title_color");
            }
        }
    }

    /** Reason why a session failed. */
    public enum FailReason {
        NO_REASON,
        CONNECTION_PROBLEM,
        NOT_ALLOWED,
        SESSION_CLOSED_BY_REMOTE,
        NOT_REACHABLE,
        NOT_FOUND,
        CONNECTION_TIMEOUT,
        TLS_ERROR
    }

    /** The Gateway instance this connection belongs to */
    public Gateway owner;
    /** The transport used for session management */
    public final app.connection.GatewayConnection sessionManager;
    /** Current connection state */
    public final BehaviorRelay<ConnectionState> state = BehaviorRelay.createDefault(ConnectionState.NOT_CONNECTED);
    /** Subscriptions held by this connection */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /** Creates a new GatewayConnection object
     * @param owner The Gateway object that is associated with this client
     */
    public GatewayConnection(final Gateway owner) {
        this.owner = owner;
        // sessionManager must be assigned before its state is subscribed to on the next line.
        this.sessionManager = new app.connection.GatewayConnection(this);
        // The subscription is kept in disposables so it can be released along with this
        // connection.
        disposables.add(sessionManager.state.subscribe(new DispatchConsumer(this, 0)));
    }

    /** Almost like requestSession(), but skips the check whether a session is already running. */
    public void startSession(boolean forceRequest) {
        LogHelper.debug(log, new SessionLogMessage(forceRequest, 1));
        if (owner == null) {
            LogHelper.error(log, new SessionMessage(11));
            return;
        }
	    // A session cannot be requested without a registered app UUID; the state stays unchanged
	    // in that case.
	    if (owner.registeredAppUuid == null) {
            LogHelper.error(log, new SessionMessage(10));
            return;
	    }
        // The state changes before sending, so the response callback sees
        // CONNECTED_SESSION_STARTING.
        state.accept(ConnectionState.CONNECTED_SESSION_STARTING);
        // A request body is sent only to take over another client's session; a plain start sends
        // no data.
        Zehnder.StartSessionRequest data = forceRequest ? Zehnder.StartSessionRequest.newBuilder().setTakeover(true).build() : null;
        send(Zehnder.GatewayOperation.OperationType.StartSessionRequestType, data, new androidx.camera.core.impl.d(this, 5));
    }

    /** Handles the result of a backup read request
	 * @param gatewayResult   Gateway result code
	 * @param data Data, if successful
	 * @param isLast true if this is the last chunk of the current part
	 */
    public void onBackupResponse(Zehnder.GatewayOperation.GatewayResult gatewayResult, byte[] data, boolean isLast) {
        if (owner == null) {
            return;
        }
        FupController queue = owner.supportRegistry.queue;
        // Backup chunks are expected only while the queue is READING; otherwise they are just
        // logged.
        switch (queue.state) {
            case READING: {
                // The node is taken before the queue is reset below, because the reset clears
                // queue.state.node.
                FirmwareUpdater node = queue.state.node;
                // On the last chunk the queue goes back to IDLE before the data is checked, so it
                // is idle even if this chunk fails.
                if (isLast) {
                    (queue.state = FupController.FupState.IDLE).node = null;
                }
                boolean ok = gatewayResult == Zehnder.GatewayOperation.GatewayResult.OK;
                BehaviorRelay<FirmwareUpdater.State> nodeState = node.state;
                switch (nodeState.getValue()) {
                    case BACKUP: {
                        List<FirmwareUpdater.BlockInfo> parts = node.getActiveBlocks();
                        int currentIndex = nodeState.getValue().currentIndex;
                        int totalIndex = nodeState.getValue().totalIndex;
                        boolean fullUpdate = nodeState.getValue().fullUpdate;
                        FirmwareUpdater.BlockInfo part = parts.get(currentIndex);
                        // A chunk counts only if the gateway result is OK and data is present;
                        // otherwise the part fails below.
                        if (ok && data != null) {
                            try {
                                node.blockBuffer.write(data);
                                // Progress is the bytes buffered so far divided by the block size read before (cachedValue).
                                // For example, 512 of 2048 bytes gives 0.25.
                                double progress = (double) node.blockBuffer.size() / part.cachedValue.intValue();
                                node.setState(FirmwareUpdater.State.BACKUP, currentIndex, totalIndex, fullUpdate, progress);
                                if (isLast) {
                                    // the part is complete: keep its data and go on with the next step
                                    part.backupData = node.blockBuffer.toByteArray();
                                    node.blockBuffer.close();
                                    node.blockBuffer = null;
                                    node.continueBackup(fullUpdate);
                                }
                                break;
                            } catch (IOException e) {
                                try {
                                    node.blockBuffer.close();
                                } catch (IOException ignored) {}
                                node.blockBuffer = null;
                                part.backupData = null;
                                break;
                            }
                        }
                        // Reached for a non-OK result or missing data: the buffer is dropped and
                        // the block is handed to backupBlock, which asks how to go on.
                        try {
                            node.blockBuffer.close();
                        } catch (IOException e) {}
                        node.blockBuffer = null;
                        part.backupData = null;
                        node.backupBlock(part, fullUpdate);
                        break;
                    }
                    // A chunk for a node that is not in BACKUP is logged and its buffer dropped.
                    default: {
                        LogHelper.error(FirmwareUpdater.LOG, new NodeStateMessageSupplier(8, node));
                        try {
                            node.blockBuffer.close();
                        } catch (IOException e) {}
                        node.blockBuffer = null;
                        break;
                    }
                }
                break;
            }
            default: {
                LogHelper.error(FupController.log, new StaticLogMessage(27));
                break;
            }
        }
    }

    public void onNodeNotification(byte nodeId, byte serialMajor, byte productId, Zehnder.CnNodeNotification.NodeModeType mode) {
        if (owner == null) {
            return;
        }
        NodeManager manager = owner.supportRegistry;
        LogHelper.info(NodeManager.LOG, new NodeModeLogMessage(nodeId, serialMajor, productId, mode));
        FupController queue = manager.queue;
        // Node notifications act only while both the update queue and the gateway firmware are
        // idle.
        if (queue.state == FupController.FupState.IDLE && manager.gateway.firmwareState.getValue() == Gateway.FirmwareState.IDLE) {
            if (manager.gateway.session.state.getValue() != ConnectionState.CONNECTED_SESSION_STARTED) {
                LogHelper.error(NodeManager.LOG, new TimeSyncLogMessage(8, manager));
                // Without a running session the notification ends the session with
                // CONNECTION_PROBLEM, which also disconnects.
                manager.gateway.session.failSession(FailReason.CONNECTION_PROBLEM);
            } else {
                // The branches depend on the declaration order of NodeModeType; ordinals other
                // than 0 to 3 are ignored.
                switch (mode.ordinal()) {
                    case 0:
                        // productId is a signed byte, so ids above 127 read as negative and, like
                        // 0, remove the node. For example, 0x90 reads as -112.
                        if (productId > 0) {
                            // An unknown product is only logged, but the queue is still told about
                            // the node.
                            Node.ProductId product = Node.ProductId.Factory.fromRaw(productId);
                            if (product != null) {
                                manager.registerNode(nodeId, serialMajor, product);
                            } else {
                                LogHelper.error(NodeManager.LOG, new ProductLogMessage(productId, 0));
                            }
                            queue.removeNode(nodeId);
                            break;
                        }
                        manager.removeNode(nodeId);
                        break;
                    case 2: {
                        // Unlike ordinal 0, this adds the node without checking productId.
                        Node.ProductId product = Node.ProductId.Factory.fromRaw(productId);
                        if (product != null) {
                            manager.registerNode(nodeId, serialMajor, product);
                        } else {
                            LogHelper.error(NodeManager.LOG, new ProductLogMessage(productId, 1));
                        }
                        queue.removeNode(nodeId);
                        break;
                    }
                    case 1:
                        manager.removeNode(nodeId);
                        queue.removeNode(nodeId);
                        break;
                    case 3:
                        manager.removeNode(nodeId);
                        // The version read starts only when the queue is idle; otherwise the node
                        // is just logged.
                        switch (queue.state) {
                            case IDLE: {
                                // read the firmware version of the node before updating it
                                FirmwareUpdater updater = new FirmwareUpdater(queue, nodeId);
                                NodeUpdateCallback handler = new NodeUpdateCallback(queue, nodeId, updater);
                                StateReadCallback step = new StateReadCallback(9, updater, handler);
                                FupController.RegisterId register = FupController.RegisterId.FUPVERSION;
                                // The steps are chained: the register read completes into next,
                                // which wraps step, which wraps handler.
                                StateReadCallback next = new StateReadCallback(11, updater, step);
                                int updaterNodeId = updater.nodeId;
                                updater.gateway.readRegister(updaterNodeId, register, null, next);
                                break;
                            }
                            default: {
                                LogHelper.debug(FupController.log, new app.device.LogMessageSupplier(nodeId, 2, queue));
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            LogHelper.error(NodeManager.LOG, new TimeSyncLogMessage(7, manager));
        }
    }

    public void onZoneData(int item, int zone, final byte[] data) {
        if (owner == null) {
            return;
        }
        // The key holds item in the low 16 bits and the masked zone in bits 16 to 23. For example,
        // item 0x0075 in zone 3 gives 0x00030075.
        final int pdoId = item | ((zone & 0x00FF) << 16);
        ZoneProperty target = owner.supportRegistry.pdos.get(pdoId);
        // Data for an unregistered key is dropped without logging.
        if (target != null) {
            Object value = target.parseValue(data, EnumSet.of(NetworkObject.RefreshMode.ACTUAL));
            if (value != null) {
                // One value can reach several Zone constants: every zone enabled for this zone
                // byte gets it.
                for (Zone aZone : Zone.values()) {
                    if (aZone.isZoneEnabled((byte) zone)) {
                        LogHelper.debug(ZoneProperty.LOGGER, new DebugMessageSupplier(target, value, 6));
                        target.relayFor(aZone).accept(Optional.of(value));
                    }
                }
            } else {
                // A value that cannot be parsed is logged and not published.
                LogHelper.error(ZoneProperty.LOGGER, new PdoLogMessage(target, 2));
            }
        }
    }

    /** Sends a CloseSessionRequest message to the gateway and starts a disconnect
     * <p>
     * If this connection has a running session, it will send
     * the respective request message.
     * <p>
     * Otherwise the transport is aborted.
     */
    public void disconnect() {
        LogHelper.debug(log, new SessionStateMessage(this, 2));
        // A close request is sent only with a running session; DISCONNECTING then still lets
        // sendIfConnected pass.
        if (state.getValue() == ConnectionState.CONNECTED_SESSION_STARTED) {
            state.accept(ConnectionState.DISCONNECTING);
            send(Zehnder.GatewayOperation.OperationType.CloseSessionRequestType, null, null);
            // A follow-up task runs 500 ms after the close request, which is sent without a
            // callback.
            owner.gatewayModel.getSettings().postDelayed(new androidx.camera.core.impl.e_2(this, 2), 500L);
        } else
        {
            // Any other state aborts the transport without a close request.
            sessionManager.abort();
        }
    }

    public void failSession(GatewayConnection.FailReason reason) {
        // The reason is set on the shared SESSION_FAILED constant before it is published.
        ConnectionState ns = ConnectionState.SESSION_FAILED;
        ns.failReason = reason;
        state.accept(ns);
        // The state is already SESSION_FAILED here, so disconnect always takes the abort path and
        // sends no close request.
        disconnect();
    }
    /** Sends a protocol message to the gateway.
     * @param operationType The operation type value
     * @param data The main message data
     * @param callback The callback that will be called when the operation is finished
     */
    public OperationResult send(final Zehnder.GatewayOperation.OperationType operationType, final GeneratedMessageV3 data, final ResponseCallback callback) {
        // Sends regardless of connection state; use sendIfConnected for session-bound requests.
        return sessionManager.sendIfConnected(operationType, data, callback);
    }

    /** Sends a protocol message to the gateway if a session is running.
     * <p>
     * This method sends only if the current ConnectionState allows it (i.e. if there is a running session
     * or the session is being closed).
     * @param optype The operation type value
     * @param data The main message data
     * @param withResult passed on to the callback wrapper
     * @param callback The callback that will be called when the operation is finished
     */
    public OperationResult sendIfConnected(Zehnder.GatewayOperation.OperationType optype, final GeneratedMessageV3 data, final boolean withResult, final ResponseCallback callback) {
        if (state.getValue() == ConnectionState.CONNECTED_SESSION_STARTED || state.getValue() == ConnectionState.DISCONNECTING) {
            if (callback != null) {
                // The callback is wrapped so the session layer sees the result before the caller
                // does.
                return send(optype, data, new GatewayOperationCallback(this, optype, callback, withResult));
            } else {
                return send(optype, data, null);
            }
        }
        // When nothing is sent, the callback is never called.
        return OperationResult.NO_SESSION;
    }

    /** Requests a session.
     * <p>
     * If the current ConnectionState is not valid for requesting a session,
     * this method only logs.
     * <p>
     * Otherwise, it sends a StartSessionRequest to the gateway, and changes the
     * ConnectionState to CONNECTED_SESSION_STARTING, indicating that a session start is in progress.
     * @param isDefault true to take over a session held by another client
     */
    public void requestSession(boolean isDefault) {
        LogHelper.debug(log, new SessionLogMessage(isDefault, 0));
        switch(state.getValue()) {
            // isDefault is passed on as the takeover flag.
            case CONNECTED_NO_SESSION:
                startSession(isDefault);
                break;
            // Another client's session is replaced only when takeover is requested.
            case CONNECTED_OTHER_SESSION:
                if (isDefault) {startSession(true);}
                break;
            // This also covers a session that is starting or running, so no second request is
            // sent.
            default:
                LogHelper.debug(log, new SessionStateMessage(this, 1));
                break;
        }
    }
}
