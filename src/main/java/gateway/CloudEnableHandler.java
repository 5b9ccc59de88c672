/*
 * Drives enabling cloud support for a gateway in two stages. onResult handles the gateway's reply
 * to the enable request. If both the transport and the gateway report OK, it asks AppModel to
 * register the support gateway and hands a fresh handler with the same session, device UUID and
 * callback as the SupportIdCallback. applyCloudEnable then writes the pin, support UUID and
 * support state into the shared Gateway session and reports to the callback.
 */
package gateway;

import app.protocol2.Callback;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;
import app.connection.GatewayConnection;
import app.injection.LogHelper;

import java.util.UUID;

public final class CloudEnableHandler implements GatewayConnection.ResponseCallback, Gateway.SupportIdCallback {

    public final Gateway session;
    public final UUID deviceUuid;
    public final Callback callback;

    public CloudEnableHandler(Gateway session, UUID deviceUuid, Callback callback) {
        this.session = session;
        this.deviceUuid = deviceUuid;
        this.callback = callback;
    }

    /**
     * Success needs both appSupported and a non-null pin. For example, appSupported true with a
     * null pin still takes the failure branch.
     */
    public final void applyCloudEnable(Integer pin, boolean appSupported) {
        BehaviorRelay<Gateway.SupportState> stateRelay = session.supportState;
        if(appSupported && pin != null) {
            // The pin and UUID are written before the relay emits ENABLED, so subscribers notified
            // by accept already see them set.
            session.supportPin = pin;
            session.supportUuid = deviceUuid;
            stateRelay.accept(Gateway.SupportState.ENABLED);
            callback.onResult(true);
        } else {
            // Support is held by another device: report failure and revert
            LogHelper.error(Gateway.LOG, new SessionMessage(6));
            // The failure is reported first, and only then is the state changed and setSupport
            // called with the same callback and true.
            callback.onResult(false);
            session.supportUuid = deviceUuid;
            stateRelay.accept(Gateway.SupportState.ENABLED_OTHER_DEVICE);
            session.setSupport(callback, true);
        }
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult res, Zehnder.GatewayOperation operation, GeneratedMessageV3 msg) {
        LogHelper.debug(Gateway.LOG, new ResultMessageSupplier(res, 23));
        if(res == GatewayConnection.OperationResult.OK) {
            if(operation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                AppModel activeModel = session.activeModel;
                // Reads the session's current remote access id, which is registered alongside this
                // handler's deviceUuid.
                UUID uuid = session.remoteAccessId.getValue().get();
                activeModel.registerSupportGateway(session.gatewayType, uuid, deviceUuid, new CloudEnableHandler(session, deviceUuid, callback));
            } else {
                LogHelper.error(Gateway.LOG, new GatewayFailureMessage(1, operation));
                // A gateway-side rejection reports false without touching the session state.
                callback.onResult(false);
            }
        } else {
            LogHelper.error(Gateway.LOG, new ResultMessageSupplier(res, 24));
            callback.onResult(false);
        }
    }
}
