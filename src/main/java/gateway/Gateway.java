/*
 * Models one gateway known to the app: its identity, app registration, remote, cloud and support
 * settings, Wi-Fi details and firmware upload progress, mostly held in BehaviorRelays. The
 * no-argument constructor builds the NodeManager and GatewayConnection around this object and
 * subscribes GatewayStateHandler instances to five of the relays; the other three constructors
 * build on it for registration, stored data and a restored remote gateway. Most operation methods
 * first require the session state CONNECTED_SESSION_STARTED, build a protobuf request and send it
 * through session, reporting false to the caller when the send is refused; replies go to the
 * callback objects passed along. A firmware upload runs as a chain: startFirmwareUpdate opens the
 * image, sendFirmwareChunk sends one chunk and reposts itself through chunkSender, and fail ends
 * it. Serializer and Deserializer convert the stored fields to and from JSON for saving.
 */
package gateway;

import app.device.Node;
import app.device.NodeManager;
import app.dialog.DialogManager;
import app.gateway.connection.DiscoveryResultHandler;
import app.connection.ConnectionStateLog;
import app.domain.Version;
import app.protocol2.Callback;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.UuidCodec;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.protobuf.ByteString;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Gateway {
    public static final Logger LOG = LoggerFactory.getLogger(Gateway.class);

    /**
     * Empty until remote access is enabled. Its presence decides which route enableRemoteAccess,
     * enableCloud, setSupport and subscribeAlarms take, and changes are observed by the kind-1
     * GatewayStateHandler.
     */
    public final BehaviorRelay<Optional<UUID>> remoteAccessId = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Boolean> autoConnect = BehaviorRelay.createDefault(false);
    /**
     * Stored as "webUUID" and restored into this relay by the stored-data constructor.
     */
    public final BehaviorRelay<Optional<UUID>> webId = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Remote support status. The stored-data constructor derives it from which of the support UUID
     * and PIN are present, and Serializer writes the support fields according to it.
     */
    public enum SupportState {
        DISABLED,           // Support is disabled.
        ENABLED_OTHER_DEVICE,  // Support is enabled from another device.
        ENABLED;            // UUID and PIN are known, support is enabled.

        /**
         * Maps each state to the message key shown for it.
         */
        public Message2 description() {
            switch (this) {
                case ENABLED:
                    return new Message2("Gateway.remoteSupportEnabled");
                case DISABLED:
                    return new Message2("Gateway.remoteSupportDisabled");
                case ENABLED_OTHER_DEVICE:
                    return new Message2("Gateway.remoteSupportEnabledByOtherDevice");
            }
            return null;
        }
    }

    /**
     * Starts as DISABLED. setSupport sends a new support id only from DISABLED and takes the
     * disable path from either enabled state.
     */
    public final BehaviorRelay<SupportState> supportState = BehaviorRelay.createDefault(SupportState.DISABLED);
    /**
     * Defaults to lanc. It picks the minimum version in supportsFirmwareUpdate and is stored as
     * its protobuf number under "type".
     */
    public Zehnder.SearchGatewayResponse.GatewayType gatewayType = Zehnder.SearchGatewayResponse.GatewayType.lanc;
    /**
     * No constructor sets activeModel or gatewayModel, so they must be assigned before use.
     * saveUserLevel null-checks activeModel, but connect, requestWifiNetworks, the firmware chunk
     * timer and every confirm or warning alert dereference gatewayModel directly.
     */
    public AppModel activeModel;
    public AppModel gatewayModel;
    /**
     * close dismisses the dialog this holds, if any, and then drops the holder.
     */
    public DialogManager.AlertDialogHolder dialogHolder;
    /**
     * Whether this is the selected gateway. It is stored as "current" and observed by the kind-4
     * handler.
     */
    public final BehaviorRelay<Boolean> current = BehaviorRelay.createDefault(false);

    // Gateway name
    public final BehaviorRelay<Optional<String>> name = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Stored as "pushEnabled". Deserializer requires that key to be present.
     */
    public final BehaviorRelay<Boolean> pushEnabled = BehaviorRelay.createDefault(false);

    // WiFi settings.
    public String ssid = null;
    /**
     * Set by the registration and stored-data constructors and written as "ssid" and "wifiPwd".
     */
    public String wifiPassword = null;

    // Address the setup search found; the next connect uses it once instead of searching again.
    public InetAddress ipAddress;

    /**
     * Stored as "changePinRequired". Data without that key reads back as false.
     */
    public boolean changePinRequired = false;

    public final BehaviorRelay<Optional<String>> pendingStatus = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Optional<String>> pendingMessage = BehaviorRelay.createDefault(Optional.empty());
    // Set while registering.
    public boolean registering = false;
    // Set when a Wi-Fi join was requested; cleared once its result is reported.
    public boolean joiningNetwork = false;
    // Set once a Wi-Fi join or the switch back to the hotspot was sent; the gateway is connected
    // again after the disconnect that follows (GatewayStateHandler).
    public boolean wifiReconfiguring = false;
    // True if the default PIN was used for registration.
    public boolean defaultPin = false;

    /**
     * Set only by the remote-access constructor.
     */
    public boolean restored = false;

    /**
     * The remote-access constructor overwrites this from a Boolean, so a null argument there
     * throws when it is unboxed.
     */
    public boolean remoteAllowed = true;

    /**
     * Set when deregisterApp is called with a null uuid, which deregisters this app itself.
     */
    public boolean allAppsRemoved = false;

    /**
     * Cleared by connect, and set by disconnect and by a forced Wi-Fi scan while the gateway is an
     * access point.
     */
    public boolean busy = false;

    /**
     * False after the no-argument constructor and true after each of the other three.
     * saveUserLevel does nothing while it is false.
     */
    public boolean saveEnabled = false;

    /**
     * Collects the five relay subscriptions made in the no-argument constructor.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * close pauses every node in its nodeMap. setSupport refuses to disable support while its
     * queue holds nodes.
     */
    public final NodeManager supportRegistry;

    /**
     * Its state relay gates every operation below, and its sessionManager carries the
     * useRemoteAddress flag that connect sets.
     */
    public final GatewayConnection session;

    /**
     * deregisterApp replaces this with a filtered copy rather than removing entries in place.
     */
    public List<GatewayUserEntry> users = new ArrayList<>();

    /**
     * isAccessPoint reads the mode of the latest settings held here.
     */
    public final BehaviorRelay<Optional<Zehnder.WiFiSettingsConfirm>> wifiSettings = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Optional<Zehnder.WiFiNetworksConfirm>> wifiNetworks = BehaviorRelay.createDefault(Optional.empty());
    public boolean wifiLoaded = false;

    /**
     * Version of the connected gateway.
     */
    public final BehaviorRelay<Optional<Version>> gatewayVersion = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Hardware version of the connected gateway.
     */
    public final BehaviorRelay<Optional<Version>> hardwareVersion = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Product name of the gateway.
     */
    public final BehaviorRelay<Optional<String>> productName = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Set from the stored app UUID, from the remote-access constructor, or by registerApp before
     * its request is sent.
     */
    public UUID registeredAppUuid;

    public int counter = 0;
    /**
     * connect resets this to IDLE, which also stops a running upload, because sendFirmwareChunk
     * then finds it is no longer UPDATING.
     */
    public final BehaviorRelay<Gateway.FirmwareState> firmwareState = BehaviorRelay.createDefault(Gateway.FirmwareState.IDLE);
    /**
     * Cloud status. Because enum constants are single shared objects, the email field of a
     * constant is shared by every Gateway that uses that constant.
     */
    public enum CloudState {
        UNKNOWN,
        DISABLED,
        ANONYMOUS,
        ENABLED;

        public String email;

        /**
         * Maps each state to the message key shown for it.
         */
        public Message2 description() {
            switch (this) {
                case UNKNOWN:
                    return new Message2("Gateway.cloudStateUnknown");
                case DISABLED:
                    return new Message2("Gateway.cloudStateDisabled");
                case ANONYMOUS:
                    return new Message2("Gateway.cloudStateAnonymous");
                case ENABLED:
                    return new Message2("Gateway.cloudStateEnabled");
            }
            return null;
        }
    }

    /**
     * Starts as UNKNOWN until something accepts a known state.
     */
    public final BehaviorRelay<Gateway.CloudState> cloudState = BehaviorRelay.createDefault(Gateway.CloudState.UNKNOWN);

    /**
     * Stream of the firmware image being uploaded.
     */
    public InputStream firmwareStream;
    // Number of 256 byte chunks in the firmware image and index of the next one to send.
    public int chunkCount = 0;
    public int chunkIndex = 0;

    /**
     * Serializer calls toString on this, so it must be set before the gateway is saved.
     */
    public UUID gatewayUuid;
    public UUID appUuid;
    /**
     * The stored-data constructor sets supportUuid and supportPin only when a support UUID is
     * present. setSupport needs supportUuid to take its disable path.
     */
    public UUID supportUuid;
    public Integer supportPin;
    /**
     * The lowest gateway versions supportsFirmwareUpdate accepts for lanc and season gateways. A
     * version comparing equal to the minimum counts as supported.
     */
    public final Version LANC_MIN_VERSION = new Version("D1.4.0");
    public final Version SEASON_MIN_VERSION = new Version("D1.0.102");

    /**
     * One fixed Runnable, so every delayed repost of the upload chain runs sendFirmwareChunk on
     * this gateway.
     */
    public final Runnable chunkSender = new Runnable() {
        @Override
        public final void run() {
            sendFirmwareChunk();
        }
    };

    /**
     * A non-static inner class, so each entry keeps a reference to the Gateway that created it.
     */
    public final class GatewayUserEntry {
        public final UUID userId;
        public final String userName;
        public final Boolean admin;

        public GatewayUserEntry(UUID userId, String userName, Boolean admin) {
            this.userId = userId;
            this.userName = userName;
            this.admin = admin;
        }
    }

    /**
     * BehaviorRelay replays its current value to each new subscriber, so each handler runs once
     * here with the default value. The constructors that call this() set their fields afterwards,
     * and their accept calls notify the handlers again.
     */
    public Gateway() {
        supportRegistry = new NodeManager(this);
        session = new GatewayConnection(this);

        // Observe state changes.
        disposables.add(session.state.subscribe(new GatewayStateHandler(this, 0)));
        disposables.add(remoteAccessId.subscribe(new GatewayStateHandler(this, 1)));
        disposables.add(name.subscribe(new GatewayStateHandler(this, 2)));
        disposables.add(supportState.subscribe(new GatewayStateHandler(this, 3)));
        disposables.add(current.subscribe(new GatewayStateHandler(this, 4)));
    }

    /**
     * Construct a gateway during register.
     */
    public Gateway(UUID uuid, Zehnder.SearchGatewayResponse.GatewayType type, String ssid, String password) {
        // Runs the no-argument constructor first, so the connection, node registry and
        // subscriptions exist before the fields are filled.
        this();

        this.gatewayUuid = uuid;
        this.gatewayType = type;
        this.ssid = ssid;
        this.wifiPassword = password;
        DebugMessageSupplier sup1 = new DebugMessageSupplier(this, uuid, 0);
        LogHelper.debug(LOG, sup1);

        // A gateway built during registration is saved from now on through saveUserLevel.
        saveEnabled = true;
    }

    /**
     * Construct a gateway from stored gateway data.
     */
    public Gateway(UUID uuid, Zehnder.SearchGatewayResponse.GatewayType type, UUID appUuid, boolean current, String name, UUID remoteAccessId, UUID webId, UUID supportUUID, Integer supportPin, boolean pushEnabled, String ssid, String wifiPwd, boolean changePinRequired) {
        // Rebuilds a saved gateway. Deserializer passes the stored JSON values here, and relays
        // accept them so the subscribed handlers see the restored state.
        this();
        ErrorMessageSupplier sup1 = new ErrorMessageSupplier(uuid, appUuid, remoteAccessId, 0);
        LogHelper.debug(LOG, sup1);

        this.gatewayUuid = uuid;
        this.gatewayType = type;
        this.appUuid = appUuid;
        // A stored gateway is already registered, so the registered app UUID mirrors appUuid.
        this.registeredAppUuid = appUuid;
        this.current.accept(current);
        this.name.accept(Optional.ofNullable(name));
        this.remoteAccessId.accept(Optional.ofNullable(remoteAccessId));
        this.webId.accept(Optional.ofNullable(webId));

        // Example: a stored support UUID with PIN 1234 gives ENABLED, the same UUID with a null
        // PIN gives ENABLED_OTHER_DEVICE, and a null UUID keeps DISABLED and ignores any PIN.
        SupportState supportState = SupportState.DISABLED;
        if (supportUUID != null) {
            supportState = supportPin != null ? SupportState.ENABLED : SupportState.ENABLED_OTHER_DEVICE;
            this.supportUuid = supportUUID;
            this.supportPin = supportPin;
        }
        this.supportState.accept(supportState);
        this.pushEnabled.accept(pushEnabled);
        this.ssid = ssid;
        this.wifiPassword = wifiPwd;
        this.saveEnabled = true;

        this.changePinRequired = changePinRequired;
    }

    /**
     * Builds a gateway known only through remote access. Its remote access id also serves as
     * gatewayUuid, and remoteAccessId must be non-null because Optional.of is used.
     */
    public Gateway(Zehnder.SearchGatewayResponse.GatewayType type, UUID remoteAccessId, UUID appUuid, Boolean remoteAllowed) {
        this();

        this.gatewayType = type;
        this.remoteAccessId.accept(Optional.of(remoteAccessId));
        this.gatewayUuid = remoteAccessId;
        this.registeredAppUuid = appUuid;
        this.restored = true;
        this.remoteAllowed = remoteAllowed;
        this.saveEnabled = true;
    }

    /**
     * Returns the remote access UUID or null.
     */
    public final UUID getRemoteAccessId() {
        // Unwraps the relay's Optional, so callers get null while remote access is not enabled.
        return remoteAccessId.getValue().orElse(null);
    }

    /**
     * Pauses every node, then disconnects, which marks the gateway busy, then dismisses and drops
     * any open dialog.
     */
    public final void close() {
        // Pause all nodes.
        for (Node reg : supportRegistry.nodeMap.values()) {
            reg.onPause();
        }

        disconnect();

        if (dialogHolder != null) {
            if (dialogHolder.dialog != null) {
                dialogHolder.dialog.dismiss();
            }
            dialogHolder = null;
        }
    }

    /**
     * Example: if the setup search stored address A, connect(null) uses A once and clears
     * ipAddress, so a later connect(null) discovers the gateway again. connect(B) uses B and still
     * clears the stored address. The method resets busy and the firmware state before deciding
     * whether to connect.
     */
    public final void connect(InetAddress overrideAddress) {
        LogHelper.debug(LOG, new ConnectionMessage(0));
        // The address the setup search found is used once, instead of searching again.
        if (overrideAddress == null) {
            overrideAddress = ipAddress;
        }
        ipAddress = null;
        busy = false;
        firmwareState.accept(FirmwareState.IDLE);

        // Only NOT_CONNECTED and SESSION_FAILED lead to a connection attempt. Every other session
        // state is logged as an error and left unchanged.
        switch (session.state.getValue()) {
            case NOT_CONNECTED:
            case SESSION_FAILED: {
                // Only connect when disconnected
                LogHelper.debug(GatewayConnection.log, new SessionStateMessage(session, 0));
                switch (session.state.getValue()) {
                    case SESSION_FAILED:
                    case NOT_CONNECTED: {
                        app.connection.GatewayConnection manager = session.sessionManager;
                        LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(manager, 0));
                        // The connection manager must also be in one of these idle or failed
                        // states. Any other state returns without starting an attempt.
                        switch (manager.state.getValue()) {
                            case DISCONNECTED:
                            case CONNECTIONFAILED:
                            case CONNECTIONLOST_TIMEOUT:
                            case CONNECTIONCLOSED_REMOTE:
                            case NOT_FOUND:
                            case NOT_REACHABLE:
                            case TLS_ERROR: {
                                LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(manager, 4));
                                // With no manager.manager nothing is started and the method
                                // returns.
                                if (manager.manager != null) {
                                    // Start searching for the gateway.
                                    manager.session = new connection.GatewayConnection(manager);
                                    manager.useRemoteAddress = Boolean.TRUE;
                                    manager.state.accept(app.connection.GatewayConnection.ConnectionState.SEARCHING);
                                    connection.GatewayConnection connector = manager.session;
                                    connection.GatewayConnection.logger.debug("");
                                    UUID gwUuid = connector.callback.manager.owner.gatewayUuid;
                                    // With no gateway UUID the error is logged and neither a
                                    // direct connect nor a discovery starts, but the timeout below
                                    // is still posted.
                                    if (gwUuid == null) {
                                        connection.GatewayConnection.logger.error("Missing gwuuid, cannot happen");
                                    } else {
                                        connector.running = true;
                                        // A known address connects directly. Otherwise the
                                        // operation queue discovers the gateway by UUID and hands
                                        // the result to DiscoveryResultHandler.
                                        if (overrideAddress != null) {
                                            connection.GatewayConnection.logger.debug("Known address, connect local: " + overrideAddress);
                                            connection.GatewayConnection.logger.debug("connectLocally: " + overrideAddress);
                                            connector.connect(overrideAddress, null);
                                        } else {
                                            connection.GatewayConnection.logger.debug("Discover gateway");
                                            connector.operationQueue.start(gwUuid, new DiscoveryResultHandler(connector));
                                        }
                                    }
                                    // Schedules a task after CONNECT_TIMEOUT through
                                    // gatewayModel's settings and keeps the returned token in
                                    // manager.timeoutToken.
                                    manager.timeoutToken = manager.manager.owner.gatewayModel.getSettings()
                                            .postWithToken(new androidx.camera.core.impl.e_2(manager, 6),
                                                    app.connection.GatewayConnection.CONNECT_TIMEOUT);
                                    LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(manager, 5));
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    default:
                        LogHelper.debug(GatewayConnection.log, new SessionMessage(9));
                        return;
                }
            }
            default:
                LogHelper.error(LOG, new StateMessageSupplier(this, 1));
                break;
        }
    }

    /**
     * Marks the gateway busy before asking the session to disconnect. connect clears the flag
     * again.
     */
    public final void disconnect() {
        ConnectionMessage sup1 = new ConnectionMessage(1);
        LogHelper.debug(LOG, sup1);
        busy = true;

        session.disconnect();
    }

    /**
     * Needs a started session. Its reply is handled by GatewayAckCallback, which receives the
     * caller's callback.
     */
    public final void changePin(int oldPin, int newPin, OperationCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(16));
            callback.onResult(false, null);
            return;
        }
        Zehnder.ChangePinRequest request = Zehnder.ChangePinRequest.newBuilder()
                .setOldpin(oldPin)
                .setNewpin(newPin)
                .build();
        // A refused send reports false with a null result code. Otherwise the caller hears nothing
        // until the gateway replies.
        app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.ChangePinRequestType, request, false, new GatewayAckCallback(callback, 2));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 10));
            callback.onResult(false, null);
            return;
        }
    }

    /**
     * Enable remote access on the gateway.
     */
    public final void enableRemoteAccess(OperationCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(8));
            callback.onResult(false, null);
            return;
        }

        if (!session.sessionManager.useRemoteAddress) {
            LogHelper.error(LOG, new ConnectionMessage(8));
            callback.onResult(false, null);
            return;
        }

        // Also check if already enabled.
        UUID remoteUUID;
        Zehnder.SetRemoteAccessIdRequest req = null;
        // When an id is already present, req and remoteUUID stay null, so the request goes out
        // with no payload and the callback object receives a null id.
        if (!remoteAccessId.getValue().isPresent()) {
            remoteUUID = UUID.randomUUID();
            Zehnder.SetRemoteAccessIdRequest.Builder builder = Zehnder.SetRemoteAccessIdRequest.newBuilder();
            builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(remoteUUID)));
            req = builder.build();
        } else {
            remoteUUID = null;
        }
        app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.SetRemoteAccessIdRequestType, req, true, new gateway.OperationCallback(this, callback, remoteUUID, 0));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 6));
            callback.onResult(false, null);
            return;
        }
    }
    /**
     * Enable cloud access; asks to enable remote access first when needed.
     */
    public final void enableCloud(BooleanCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new SessionMessage(7));
            callback.onResult(false);
            return;
        }

        if (!session.sessionManager.useRemoteAddress) {
            LogHelper.error(LOG, new SessionMessage(7));
            callback.onResult(false);
            return;
        }

        Optional<UUID> remoteID = remoteAccessId.getValue();
        UUID remoteUUID = remoteID.orElse(null);
        if (remoteUUID != null) {
            // Remote access already enabled, set web id.
            UUID webUUID = UUID.randomUUID();
            setWebId(webUUID, new CloudCallback(callback));
        } else {
            // Enable remote first, then set web id after that.
            gatewayModel.getFirmwareStore().showConfirmAlert(new Message2("Gateway.cloudNeedsRemoteAccess"),
                    new GatewayCallback(this, callback, 5),
                    new CloudCallback(callback));
        }
    }

    /**
     * Set or unset push UUID.
     */
    public final void setPushId(UUID pushId, OperationCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(17));
            callback.onResult(false, null);
            return;
        }

        Zehnder.SetPushIdRequest.Builder builder = Zehnder.SetPushIdRequest.newBuilder();
        if (pushId != null) {
            builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(pushId)));
        }
        Zehnder.SetPushIdRequest req = builder.build();

        app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.SetPushIdRequestType, req, true, new GatewayAckCallback(callback, 3));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 11));
            callback.onResult(false, null);
            return;
        }
    }

    /**
     * Set or unset web UUID.
     */
    public final void setWebId(UUID webId, OperationCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new SessionMessage(3));
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        Zehnder.SetWebIdRequest.Builder builder = Zehnder.SetWebIdRequest.newBuilder();
        if (webId != null) {
            builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(webId)));
        }
        Zehnder.SetWebIdRequest req = builder.build();

        app.connection.GatewayConnection.OperationResult result = session.send(Zehnder.GatewayOperation.OperationType.SetWebIdRequestType, req, new gateway.OperationCallback(this, webId, callback));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessage(result, 11));
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
    }

    /**
     * Set or unset remote support id.
     * <p>
     * Needs remote access; asks to enable it when it is not enabled yet.
     */
    public final void setSupport(Callback callback, boolean closing) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(11));
            callback.onResult(false);
            return;
        }

        Optional<UUID> accessId = remoteAccessId.getValue();
        if (!accessId.isPresent()) {
            gatewayModel.getFirmwareStore().showConfirmAlert(new Message2("Gateway.supportNeedsRemoteAccess"),
                    new WiFiSettingsCallback(this, callback),
                    new UploadCallback(callback));
            return;
        }

        // From DISABLED a new random support id is sent and handed to CloudEnableHandler. Any
        // other state takes the disable path.
        switch (supportState.getValue()) {
            case DISABLED: {
                UUID supportId = UUID.randomUUID();
                Zehnder.SetSupportIdRequest.Builder builder = Zehnder.SetSupportIdRequest.newBuilder();
                builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(supportId)));
                Zehnder.SetSupportIdRequest request1 = builder.build();
                app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.SetSupportIdRequestType, request1, true, new CloudEnableHandler(this, supportId, callback));
                if (result != app.connection.GatewayConnection.OperationResult.OK) {
                    LogHelper.error(LOG, new ResultMessageSupplier(result, 7));
                    callback.onResult(false);
                }
            }
            break;
            default: {
                // Support cannot be disabled while nodes wait in the firmware queue.
                if (!supportRegistry.queue.nodes.isEmpty()) {
                    gatewayModel.getFirmwareStore().showWarningAlert(new Message2("Gateway.cannotDisableSupport"),
                            new androidx.camera.core.u_2(10),
                            null);
                } else if (supportUuid != null) {
                    // A null request clears the support id on the gateway, and CloudDisableHandler
                    // receives the reply.
                    app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.SetSupportIdRequestType, null, true, new CloudDisableHandler(this, closing, callback));
                    if (result != app.connection.GatewayConnection.OperationResult.OK) {
                        LogHelper.error(LOG, new ResultMessageSupplier(result, 8));
                        // A send failure skips the deregistration below; it is reported to the caller
                        // only when not closing.
                        if (!closing) {
                            callback.onResult(false);
                        }
                        return;
                    }

                    // The deletion is requested as soon as the send is accepted, without waiting
                    // for the gateway's reply.
                    if (!closing) {
                        activeModel.deleteSupportUuid(supportUuid, new androidx.camera.core.u_2(9));
                    }
                } else {
                    // Support is shown as enabled but no support UUID is known, so this branch
                    // only logs. The caller's callback is not called here.
                    LogHelper.error(LOG, new ConnectionMessage(10));
                }
            }
            break;
        }
    }

    /**
     * Subscribe alarms for push notifications.
     */
    public final void subscribeAlarms(UUID pushId, boolean remote, ResultCallback callback) {
        if (remoteAccessId.getValue().isPresent()) {
            // Skip if already enabled
            setPushId(pushId, new GatewayCallbackHub(this, callback, 1));
        } else if (remote) {
            enableRemoteAccess(new RemoteAccessCallback(this, pushId, callback, 0));
        } else {
            gatewayModel.getFirmwareStore().showConfirmAlert(new Message2("Gateway.alarmsNeedsRemoteAccess"),
                    new RemoteAccessCallback(this, pushId, callback, 1),
                    new androidx.camera.core.impl.d(callback, 4));
        }

    }

    /**
     * Needs that no app UUID is known yet and that the session is connected without a session
     * started. A PIN of 0 marks defaultPin.
     */
    public final void registerApp(int pin, String deviceName, OperationCallback callback) {

        if (appUuid != null) {
            LogHelper.error(LOG, new ConnectionMessage(21));
            callback.onResult(false, null);
            return;
        }

        // registering and defaultPin are set before the session check, so they stay set when that
        // check fails.
        registering = true;
        defaultPin = pin == 0;

        // Construct request
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_NO_SESSION) {
            LogHelper.error(LOG, new ConnectionMessage(20));
            callback.onResult(false, null);
            return;
        }

        // Trim the device name to at most 31 characters.
        if (deviceName.length() > 31) {
            deviceName = deviceName.substring(0, 31);
        }

        // Register a new App.
        UUID newId = UUID.randomUUID();
        // Recorded before the send, so it keeps the new id even when the send is refused.
        registeredAppUuid = newId;
        Zehnder.RegisterAppRequest req = Zehnder.RegisterAppRequest.newBuilder()
                .setDevicename(deviceName)
                .setPin(pin)
                .setUuid(ByteString.copyFrom(UuidCodec.toBytes(newId)))
                .build();
        app.connection.GatewayConnection.OperationResult result = session.send(Zehnder.GatewayOperation.OperationType.RegisterAppRequestType, req, new gateway.OperationCallback(this, callback, newId, 1));

        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 14));
            callback.onResult(false, null);
            return;
        }
    }

    /**
     * Deregister a registered app.
     */
    public final void deregisterApp(UUID uuid, OperationCallback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(4));
            callback.onResult(false, null);
            return;
        }

        if (uuid != null) {
            users = Stream.of(users).filterNot(user -> uuid.equals(user.userId)).collect(Collectors.toList());
        } else {
            allAppsRemoved = true;
        }

        Zehnder.DeregisterAppRequest.Builder builder = Zehnder.DeregisterAppRequest.newBuilder();
        if (uuid != null) {
            builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(uuid)));
        } else {
            // Deregister current app.
            builder.setUuid(ByteString.copyFrom(UuidCodec.toBytes(appUuid)));
        }
        Zehnder.DeregisterAppRequest req = builder.build();

        app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.DeregisterAppRequestType, req, true, new GatewayAckCallback(callback, 0));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 2));
            callback.onResult(false, null);
            return;
        }
    }

    /**
     * Needs a started session and useRemoteAddress. scan is unboxed for setForceScan, so it must
     * be non-null.
     */
    public final void requestWifiNetworks(Boolean scan, Callback callback) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED || !session.sessionManager.useRemoteAddress) {
            LogHelper.error(LOG, new ConnectionMessage(18));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        Zehnder.WiFiNetworksRequest.Builder builder = Zehnder.WiFiNetworksRequest.newBuilder();
        builder.setForceScan(scan);

        Zehnder.WiFiNetworksRequest request = builder.build();
        LogHelper.debug(LOG, new LogMessageSupplier2(scan, 0));
        app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.WiFiNetworksRequestType, request, true, new DispatchCallback(this, 0, callback, scan));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessageSupplier(result, 12));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // For a forced scan in access-point mode, the gateway is marked busy, success is reported
        // at once, and ConnectionAlertTask is posted to run one second later.
        if (scan && isAccessPoint()) {
            busy = true;
            if (callback != null) {
                callback.onResult(true);
            }
            gatewayModel.getSettings().postDelayed(new ConnectionAlertTask(this, 1), 1000L);
        }
    }

    /**
     * createDefault means hasValue is always true here, so the result depends on a settings
     * message being present with mode AP.
     */
    public final boolean isAccessPoint() {
        return wifiSettings.hasValue() &&
                wifiSettings.getValue().isPresent() &&
                wifiSettings.getValue().get().getMode() == Zehnder.WiFiMode.AP;
    }

    /**
     * Saving happens only once saveEnabled is set and an active model exists. Otherwise the call
     * does nothing.
     */
    public final void saveUserLevel() {
        if (saveEnabled) {
            if (activeModel != null) {
                activeModel.saveGateways();
            }
        }
    }

    /**
     * Returns false while the gateway version is unknown and for any gateway type other than lanc
     * or season.
     */
    public final boolean supportsFirmwareUpdate() {
        Optional<Version> gatewayVersionOption = gatewayVersion.getValue();
        Version version = gatewayVersionOption.orElse(null);
        if (version != null) {
            switch (gatewayType) {
                case lanc:
                    return version.compareTo(LANC_MIN_VERSION) >= 0;

                case season:
                    return version.compareTo(SEASON_MIN_VERSION) >= 0;
            }
        }
        return false;
    }

    /**
     * Start gateway update with the provided firmware file.
     *
     * @param firmwareFile firmware file to send.
     * @return false on error
     */
    public final boolean startFirmwareUpdate(AppModel.FirmwareFile firmwareFile) {
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new ConnectionMessage(15));
            return false;
        }

        switch (firmwareState.getValue()) {
            case IDLE:
            case COMPLETE:
            case FAILED:
            case ABORTED:
                break;
            default:
                LogHelper.error(LOG, new StateMessageSupplier(this, 3));
                return false;
        }

        // Open resources now
        firmwareStream = firmwareFile.openStream();
        long length = firmwareFile.getLength2();
        if (firmwareStream == null || length <= 0) {
            LogHelper.error(LOG, new ConnectionMessage(14));
            closeFirmwareStream();
            return false;
        }
        // Chunk count rounds up: a 1000-byte image gives 1000/256 = 3 with 232 bytes left over, so
        // 4 chunks. A 512-byte image gives exactly 2.
        chunkCount = (int) (length / 256);
        if (length % 256 > 0) {
            chunkCount++;
        }
        if (chunkCount <= 0) {
            LogHelper.error(LOG, new ConnectionMessage(13));
            closeFirmwareStream();
            return false;
        }

        chunkIndex = 0;
        // progress belongs to the shared UPDATING constant, so resetting it here resets it for
        // every gateway.
        FirmwareState.UPDATING.progress = 0;
        firmwareState.accept(FirmwareState.UPDATING);
        // The first chunk is sent synchronously. Later chunks follow through the chunkSender
        // timer.
        sendFirmwareChunk();
        return true;
    }

    /**
     * Called by timer to upload firmware chunk.
     */
    public final void sendFirmwareChunk() {
        int index = chunkIndex;

        FirmwareState firmwareState = this.firmwareState.getValue();
        switch (firmwareState) {
            case UPDATING:
                break;
            default:
                LogHelper.error(LOG, new ConnectionMessage(9));
                return;
        }

        Zehnder.UpgradeRequest.Builder builder = Zehnder.UpgradeRequest.newBuilder();
        if (index == 0) {
            builder.setCommand(Zehnder.UpgradeRequest.UpgradeRequestCommand.UPGRADE_START);
        } else {
            builder.setCommand(Zehnder.UpgradeRequest.UpgradeRequestCommand.UPGRADE_CONTINUE);
        }

        // Read next chunk from the firmware file
        byte[] buffer = new byte[256];
        try {
            int nread = firmwareStream.read(buffer, 0, 256);

            LogHelper.debug(LOG, new FirmwareChunkLogMessage(index, nread, buffer));

            // Only the bytes actually read go into the chunk, so the last chunk of a 1000-byte
            // image carries 232 bytes.
            ByteString chunk = ByteString.copyFrom(buffer, 0, nread);
            builder.setChunk(chunk);
            Zehnder.UpgradeRequest req = builder.build();


            app.connection.GatewayConnection.OperationResult result = session.sendIfConnected(Zehnder.GatewayOperation.OperationType.UpgradeRequestType, req, true, new OperationResultCallback(index, 0, this));
            // Example with 4 chunks: indexes 0 to 2 each repost chunkSender after 20 ms, while
            // index 3 only advances chunkIndex and changes no state here.
            if (result == app.connection.GatewayConnection.OperationResult.OK) {
                chunkIndex++;

                if (index < chunkCount - 1) {
                    // Send next chunk only after a successful send.
                    gatewayModel.getSettings().postDelayed(chunkSender, 20L);
                }
                return;
            }

            // A refused send ends the upload through fail, as does a read error below.
            fail("Send failed: " + result, null);


        } catch (IOException ex) {
            fail("Error reading firmware file: ", ex);
        }
    }

    /**
     * Acts only on the first failure: once the state is FAILED, later calls neither log nor touch
     * the stream. The stream is cleared only when closing it succeeds.
     */
    public final void fail(String message, IOException ex) {
        FirmwareState current = firmwareState.getValue();
        if (current != FirmwareState.FAILED) {
            StringSupplier sup1 = new StringSupplier(message, 0);
            LogHelper.errorWithCause(LOG, sup1, ex);

            firmwareState.accept(FirmwareState.FAILED);

            if (firmwareStream != null) {
                try {
                    firmwareStream.close();
                    firmwareStream = null;
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Unlike fail, this clears the field even when close throws, and it does not change the
     * firmware state.
     */
    private void closeFirmwareStream() {
        if (firmwareStream != null) {
            try {
                firmwareStream.close();
            } catch (IOException ignored) {
            }
            firmwareStream = null;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        StateMessageSupplier sup1 = new StateMessageSupplier(this, 0);
        LogHelper.debug(LOG, sup1);
    }

    /**
     * Writes the fields the stored-data constructor needs. Optional values are omitted when empty.
     * Example: ENABLED with a UUID and PIN 1234 writes supportUUID and supportPIN,
     * ENABLED_OTHER_DEVICE writes only supportUUID, and DISABLED writes neither.
     */
    public static final class Serializer implements JsonSerializer {
        @Override
        public final JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
            Gateway gateway = (Gateway) src;
            JsonObject obj = new JsonObject();
            obj.addProperty("gwUUID", gateway.gatewayUuid.toString());
            obj.addProperty("type", Integer.valueOf(gateway.gatewayType.getNumber()));
            UUID appId = gateway.appUuid;
            if (appId != null) {
                obj.addProperty("appUUID", appId.toString());
            }
            obj.addProperty("current", gateway.current.getValue());
            BehaviorRelay<Optional<String>> gatewayName = gateway.name;
            if (gatewayName.getValue().isPresent()) {
                obj.addProperty("name", gatewayName.getValue().get());
            }
            BehaviorRelay<Optional<UUID>> remoteId = gateway.remoteAccessId;
            if (remoteId.getValue().isPresent()) {
                obj.addProperty("remoteUUID", remoteId.getValue().get().toString());
            }
            BehaviorRelay<Optional<UUID>> webUuid = gateway.webId;
            if (webUuid.getValue().isPresent()) {
                obj.addProperty("webUUID", webUuid.getValue().get().toString());
            }
            switch (gateway.supportState.getValue()) {
                case ENABLED: {
                    UUID supportId = gateway.supportUuid;
                    obj.addProperty("supportUUID", supportId != null ? supportId.toString() : null);
                    obj.addProperty("supportPIN", gateway.supportPin);
                    break;
                }
                case ENABLED_OTHER_DEVICE: {
                    UUID supportId = gateway.supportUuid;
                    obj.addProperty("supportUUID", supportId != null ? supportId.toString() : null);
                    break;
                }
                default:
                    break;
            }
            obj.addProperty("pushEnabled", gateway.pushEnabled.getValue());
            obj.addProperty("ssid", gateway.ssid);
            obj.addProperty("wifiPwd", gateway.wifiPassword);
            obj.addProperty("changePinRequired", Boolean.valueOf(gateway.changePinRequired));
            return obj;
        }
    }

    public static final class Deserializer implements JsonDeserializer {
        /**
         * Returns null for a missing key. A present value must be a well-formed UUID string, or
         * UUID.fromString throws.
         */
        public static UUID getUuid(JsonObject object, String key) {
            JsonElement element = object.get(key);
            if (element != null) {
                return UUID.fromString(element.getAsString());
            }
            return null;
        }

        /**
         * "current" and "pushEnabled" must be present, because their elements are read without a
         * null check. A missing "type" defaults to lanc, and protobuf forNumber yields null for an
         * unknown number. A missing "changePinRequired" reads as false.
         */
        @Override
        public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            UUID gwUuid = getUuid(obj, "gwUUID");
            Zehnder.SearchGatewayResponse.GatewayType gatewayType = Zehnder.SearchGatewayResponse.GatewayType.lanc;
            JsonElement typeElement = obj.get("type");
            Integer typeNumber = typeElement != null ? Integer.valueOf(typeElement.getAsInt()) : null;
            if (typeNumber != null) {
                gatewayType = Zehnder.SearchGatewayResponse.GatewayType.forNumber(typeNumber);
            }
            UUID appId = getUuid(obj, "appUUID");
            boolean current = obj.get("current").getAsBoolean();
            JsonElement nameElement = obj.get("name");
            String gatewayName = nameElement != null ? nameElement.getAsString() : null;
            UUID remoteId = getUuid(obj, "remoteUUID");
            UUID webUuid = getUuid(obj, "webUUID");
            UUID supportId = getUuid(obj, "supportUUID");
            JsonElement pinElement = obj.get("supportPIN");
            Integer pin = pinElement != null ? Integer.valueOf(pinElement.getAsInt()) : null;
            boolean push = obj.get("pushEnabled").getAsBoolean();
            JsonElement ssidElement = obj.get("ssid");
            String wifiSsid = ssidElement != null ? ssidElement.getAsString() : null;
            JsonElement pwdElement = obj.get("wifiPwd");
            String wifiPwd = pwdElement != null ? pwdElement.getAsString() : null;
            JsonElement changePinElement = obj.get("changePinRequired");
            Boolean changePin = changePinElement != null ? Boolean.valueOf(changePinElement.getAsBoolean()) : null;
            boolean changePinRequired = changePin != null ? changePin : false;
            return new Gateway(gwUuid, gatewayType, appId, current, gatewayName, remoteId, webUuid, supportId, pin, push,
                    wifiSsid, wifiPwd, changePinRequired);
        }
    }

    /**
     * progress lives on the enum constant, so it is shared by every gateway and reset by
     * startFirmwareUpdate.
     */
    public enum FirmwareState {
        IDLE, UPDATING, FINISHING, COMPLETE, FAILED, ABORTING, ABORTED;

        public double progress;
    }

    /**
     * The result code is null on every local failure in this class, so implementations must accept
     * null.
     */
    public interface OperationCallback {
        void onResult(boolean result, Zehnder.GatewayOperation.GatewayResult code);
    }

    /** Receives the support PIN the cloud assigned, or null and false when support is not granted. */
    public interface SupportIdCallback {
        void applyCloudEnable(Integer pin, boolean appSupported);
    }

    /** Receives the apps registered with the gateway, or false and null on failure. */
    public interface AppListCallback {
        void f(boolean success, List<GatewayUserEntry> users);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public interface RegisterCallback {}

    public interface SupportCallback {}

    public interface NodeHandler {}

    public interface Listener {}
}
