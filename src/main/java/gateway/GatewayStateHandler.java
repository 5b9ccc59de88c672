/*
 * Handles a gateway's connection state stream and the changes that must be saved. For kind 0, each
 * new state is logged and handled by ordinal. Node state is reset on states 7 and on every state
 * not otherwise handled. State 5 sends a series of requests: remote access id, Wi-Fi settings,
 * version, web id and support id. State 6, a connection by another app, shows an alert or
 * disconnects. Each request is sent only while the session state is CONNECTED_SESSION_STARTED, and
 * a failed send is logged, sometimes also reporting failure to the waiting callback.
 */
package gateway;

import androidx.camera.core.u_2;
import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import app.device.NodeManager;
import app.injection.Message2;
import app.injection.LogHelper;

import io.reactivex.functions.Consumer;

import java.util.UUID;

import org.slf4j.Logger;

/**
 * Rx consumer whose kind picks the job: kind 0 reacts to gateway connection state changes, and
 * every other kind only saves the gateways (saveUserLevel).
 */
public final class GatewayStateHandler implements Consumer {
    // Selects which of the gateway's subscriptions this instance serves
    public final int kind;
    /**
     * Gateway whose session, relays, node registry and model this handler reads and changes.
     */
    public final Gateway gateway;

    @Override
    public final void accept(Object obj) {
        Gateway gateway = this.gateway;
        switch (this.kind) {
            case 0: {
                GatewayConnection.ConnectionState connectionState = (GatewayConnection.ConnectionState) obj;
                Logger logger = Gateway.LOG;
                // Logged through a supplier so the message text is built only if debug logging
                // runs.
                LogHelper.debug(logger, new DebugMessageSupplier(gateway, connectionState, 1));
                NodeManager nodeManager = gateway.supportRegistry;
                GatewayConnection connection = gateway.session;
                switch (connectionState.ordinal()) {
                    // Ordinal 7 resets node state and then posts ConnectionAlertTask kind 0 to run
                    // 500 ms later, unless the gateway is busy or autoConnect is off.
                    case 7:
                        nodeManager.reset();
                        if (gateway.busy || !gateway.autoConnect.getValue()) {
                            break;
                        }
                        gateway.gatewayModel.getSettings().postDelayed(new ConnectionAlertTask(gateway, 0), 500L);
                        break;
                    // Ordinal 5: the session has started. restricted is true when remote access is
                    // not allowed. It skips the remote access id, Wi-Fi, web id and support id
                    // requests; the version request is not gated by it.
                    case 5: {
                        boolean restricted = !gateway.remoteAllowed;
                        GatewayConnection.ConnectionState started = GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED;
                        // The remote access id and Wi-Fi settings are requested only when the
                        // session manager uses the remote address.
                        if (!restricted && connection.sessionManager.useRemoteAddress) {
                            u_2 remoteAccessCallback = new u_2(4);
                            BehaviorRelay state = connection.state;
                            app.connection.GatewayConnection handler = connection.sessionManager;
                            // The state and address checks are repeated right before sending. When
                            // they fail, only an error is logged and nothing is sent.
                            if (state.getValue() == started && handler.useRemoteAddress) {
                                app.connection.GatewayConnection.OperationResult result = connection.sendIfConnected(
                                        Zehnder.GatewayOperation.OperationType.GetRemoteAccessIdRequestType,
                                        null, true, new GatewayResponseHandler(gateway, remoteAccessCallback, 2));
                                // A non-OK send result is only logged here; the remote access
                                // callback is not called.
                                if (result != app.connection.GatewayConnection.OperationResult.OK) {
                                    LogHelper.error(logger, new ResultMessageSupplier(result, 3));
                                }
                            } else {
                                LogHelper.error(logger, new ConnectionMessage(5));
                            }
                            // Wi-Fi settings are fetched only for the season gateway type. Both a
                            // failed send and a wrong state report false to the callback directly.
                            if (gateway.gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season) {
                                u_2 wifiCallback = new u_2(5);
                                if (state.getValue() == started && handler.useRemoteAddress) {
                                    app.connection.GatewayConnection.OperationResult result = connection.sendIfConnected(
                                            Zehnder.GatewayOperation.OperationType.WiFiSettingsRequestType,
                                            null, true, new WiFiSettingsCallback(gateway, wifiCallback));
                                    if (result != app.connection.GatewayConnection.OperationResult.OK) {
                                        LogHelper.error(logger, new ResultMessageSupplier(result, 4));
                                        wifiCallback.onResult(false);
                                    }
                                } else {
                                    LogHelper.error(logger, new ConnectionMessage(6));
                                    wifiCallback.onResult(false);
                                }
                            }
                        }
                        // The version request depends only on the session having started, not on
                        // the remote restriction.
                        if (connection.state.getValue() == started) {
                            app.connection.GatewayConnection.OperationResult result = connection.sendIfConnected(
                                    Zehnder.GatewayOperation.OperationType.VersionRequestType,
                                    null, true, new GatewayCallbacks(gateway, 3));
                            if (result != app.connection.GatewayConnection.OperationResult.OK) {
                                LogHelper.error(logger, new ResultMessageSupplier(result, 5));
                            }
                        } else {
                            LogHelper.error(logger, new ConnectionMessage(7));
                        }
                        if (!restricted) {
                            u_2 webIdCallback = new u_2(6);
                            BehaviorRelay state = connection.state;
                            BehaviorRelay<Gateway.CloudState> cloudState = gateway.cloudState;
                            BehaviorRelay<Optional<UUID>> webId = gateway.webId;
                            if (state.getValue() == started) {
                                // The web id is requested only when a remote access id is known.
                                // Without one, the code sets DISABLED and reports true. A failed
                                // send or a session that has not started sets UNKNOWN and reports
                                // false.
                                if ((UUID) gateway.remoteAccessId.getValue().orElse(null) != null) {
                                    app.connection.GatewayConnection.OperationResult result = connection.sendIfConnected(
                                            Zehnder.GatewayOperation.OperationType.GetWebIdRequestType,
                                            null, true, new GatewayCallback(gateway, webIdCallback, 1));
                                    if (result != app.connection.GatewayConnection.OperationResult.OK) {
                                        LogHelper.error(logger, new ResultMessageSupplier(result, 15));
                                        webId.accept(Optional.empty());
                                        cloudState.accept(Gateway.CloudState.UNKNOWN);
                                        webIdCallback.onResult(false);
                                    }
                                } else {
                                    LogHelper.error(logger, new ConnectionMessage(22));
                                    webId.accept(Optional.empty());
                                    cloudState.accept(Gateway.CloudState.DISABLED);
                                    webIdCallback.onResult(true);
                                }
                            } else {
                                LogHelper.error(logger, new ConnectionMessage(23));
                                webId.accept(Optional.empty());
                                cloudState.accept(Gateway.CloudState.UNKNOWN);
                                webIdCallback.onResult(false);
                            }
                            // Failures call onResult(false, null) directly, so they take
                            // the same path as a failed response.
                            GatewayCallbacks supportIdAction = new GatewayCallbacks(gateway, 0);
                            if (state.getValue() == started) {
                                app.connection.GatewayConnection.OperationResult result = connection.sendIfConnected(
                                        Zehnder.GatewayOperation.OperationType.GetSupportIdRequestType,
                                        null, true, new GatewayResponseHandler(gateway, supportIdAction, 3));
                                if (result != app.connection.GatewayConnection.OperationResult.OK) {
                                    LogHelper.error(logger, new ResultMessageSupplier(result, 9));
                                    supportIdAction.onResult(false, null);
                                }
                            } else {
                                LogHelper.error(logger, new ConnectionMessage(12));
                                supportIdAction.onResult(false, null);
                            }
                        }
                        return;
                    }
                    // Ordinal 6: another app is connected to the gateway.
                    case 6:
                        // The alert is shown only while the app is in the foreground. Otherwise
                        // the connection is released at once.
                        if (!gateway.gatewayModel.inBackground) {
                            // Whether otherDeviceName is null picks between the named and the
                            // unnamed alert text.
                            String otherDeviceName = connection.state.getValue().otherDeviceName;
                            Message2 message = otherDeviceName != null
                                    ? new Message2("Gateway.otherAppConnectedAlertMessage",
                                    new Object[]{otherDeviceName})
                                    : new Message2("Gateway.otherUnknownAppConnectedAlertMessage");
                            gateway.gatewayModel.getFirmwareStore()
                                    .showLocalizedAlert(new Message2("Gateway.otherAppConnectedAlertTitle"), message,
                                    new GatewayCallbacks(gateway, 1), new u_2(7), null);
                            return;
                        }
                        // While the app is in the background, the gateway disconnects without an
                        // alert.
                        gateway.disconnect();
                        return;
                    default:
                        // Every other state resets nodes. After a Wi-Fi join or the switch back to
                        // the hotspot, the disconnect that follows schedules one reconnect, five
                        // seconds later, after the phone has left the gateway's hotspot.
                        nodeManager.reset();
                        // Clearing wifiReconfiguring before posting means a later NOT_CONNECTED
                        // state won't post another task.
                        if (connectionState == GatewayConnection.ConnectionState.NOT_CONNECTED && gateway.wifiReconfiguring) {
                            gateway.wifiReconfiguring = false;
                            gateway.gatewayModel.getSettings().postDelayed(new ConnectionAlertTask(gateway, 4), 5000L);
                        }
                        return;
                }
                return;
            }
            // Every non-zero kind behaves the same way and ignores the value passed to accept.
            case 1:
                gateway.saveUserLevel();
                return;
            case 2:
                gateway.saveUserLevel();
                return;
            case 3:
                gateway.saveUserLevel();
                return;
            default:
                gateway.saveUserLevel();
                return;
        }
    }

    /**
     * Kind is the last argument, as in the other classes here.
     */
    public GatewayStateHandler(Gateway gateway, int i) {
        this.kind = i;
        this.gateway = gateway;
    }
}
