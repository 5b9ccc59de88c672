/*
 * Handles the responses of one gateway operation and reports them to a single operation callback,
 * with the mode given at construction choosing which reply is expected. perform asks the active
 * model's cloud to disable the gateway and hands it a new handler; that handler's boolean onResult
 * then enables remote access with the same callback, or reports failure. The three-argument
 * onResult reads a GetRemoteAccessId reply in mode 2 or a GetSupportId reply in any other mode. It
 * publishes what it finds on the service's relays and fields, then reports to the callback.
 */
package gateway;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;

import app.action.Action2;
import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.injection.UuidCodec;

import java.util.UUID;

import org.slf4j.Logger;

public final class GatewayResponseHandler
        implements Action2, Gateway.BooleanCallback, GatewayConnection.ResponseCallback {

    public final int mode;
    public final Gateway service;
    public final Gateway.OperationCallback callback;

    @Override
    public void perform() {
        AppModel activeModel = service.activeModel;
        // The retry handler gets mode 1; the cloud's answer reaches its onResult(boolean).
        activeModel.cloud.disableGateway(service,
                new GatewayResponseHandler(service, callback, 1));
    }

    @Override
    public void onResult(boolean cloudEnabled) {
        // On true, the caller's callback gets its final answer from enableRemoteAccess; on false
        // it gets failure with no gateway result.
        if (cloudEnabled) {
            service.enableRemoteAccess(callback);
        } else {
            callback.onResult(false, null);
        }
    }

    public GatewayResponseHandler(Gateway service, Gateway.OperationCallback callback,
                                  int mode) {
        this.mode = mode; this.service = service; this.callback = callback;
    }

    /**
     * GetSupportId, GetRemoteAccessId
     */
    @Override
    public void onResult(final GatewayConnection.OperationResult result,
                         final Zehnder.GatewayOperation response,
                         final GeneratedMessageV3 confirm) {
        switch (mode) {
        case 2: /* GetRemoteAccessId */ {
            ResultMessage m = new ResultMessage(result, 10);
            LogHelper.debug(Gateway.LOG, m);
            // With no callback the response is only logged: neither the relays nor the push id are
            // touched.
            if (callback == null) /* do nothing */;
            else if (result != GatewayConnection.OperationResult.OK) callback.onResult(false, null);
            else if (response.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) callback.onResult(false, response.getResult());
            else {
                // Any confirm that is not a GetRemoteAccessIdConfirm gives a null id and takes the
                // else branch below, as if the gateway had returned no id.
                UUID remoteAccessId = confirm instanceof Zehnder.GetRemoteAccessIdConfirm ?
                        UuidCodec.fromBytes(((Zehnder.GetRemoteAccessIdConfirm) confirm).
                                    getUuid().toByteArray()) : null;
                BehaviorRelay<Boolean> autoConnect = service.autoConnect;
                BehaviorRelay remoteAccessIdRelay = service.remoteAccessId;
                if (remoteAccessId != null) {
                    remoteAccessIdRelay.accept(Optional.of(remoteAccessId));
                    // autoConnect is set to true whether or not an id came back; only the stored
                    // id differs.
                    autoConnect.accept(true);
                } else {
                    // An empty Optional clears any id stored earlier.
                    remoteAccessIdRelay.accept(Optional.empty());
                    autoConnect.accept(true);
                    // With no remote-access id and push turned on, the push id is reset to null
                    // through a mode-0 GatewayCallback.
                    if (service.pushEnabled.getValue()) {
                        androidx.camera.core.u_2 action = new androidx.camera.core.u_2(18);
                        service.setPushId(null, new GatewayCallback(service, action, 0));
                    }
                }
                // Success is reported once the relays have been updated, so listeners of the
                // callback see the new id.
                callback.onResult(true, response.getResult());
            }
            break;
        } default: /* GetSupportId */ {
            ResultMessageSupplier m = new ResultMessageSupplier(result, 25);
            Logger logger = Gateway.LOG;
            LogHelper.debug(logger, m);
            // A transport failure and a missing response both count as failure, reported with a
            // null gateway result and logged as an error.
            if (result != GatewayConnection.OperationResult.OK || response == null) {
                LogHelper.error(logger, new ResultMessageSupplier(result, 26));
                callback.onResult(false, null);
            } else if (response.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) {
                LogHelper.error(logger, new GatewayFailureMessage(2, response));
                callback.onResult(false, response.getResult());
            } else {
                BehaviorRelay<Gateway.SupportState>
                        supportState = service.supportState;
                // A confirm of the wrong type, or one without a uuid, sets support to DISABLED,
                // but the call still reports success below.
                if (!(confirm instanceof Zehnder.GetSupportIdConfirm)) {
                    supportState.accept(Gateway.SupportState.DISABLED);
                } else {
                    Zehnder.GetSupportIdConfirm supportConfirm = (Zehnder.GetSupportIdConfirm) confirm;
                    if (!supportConfirm.hasUuid()) {
                        supportState.accept(Gateway.SupportState.DISABLED);
                    } else {
                        UUID uuid = UuidCodec.fromBytes(supportConfirm.getUuid().toByteArray());
                        // The current state decides the update. From DISABLED or
                        // ENABLED_OTHER_DEVICE, the uuid is stored, the PIN is dropped and the
                        // state becomes ENABLED_OTHER_DEVICE. From ENABLED, things change only if
                        // the gateway's uuid differs from the stored one, and the PIN is kept.
                        // Example: stored A, gateway returns B, so supportUuid becomes B and the
                        // state becomes ENABLED_OTHER_DEVICE; gateway returns A, so nothing
                        // changes.
                        switch (supportState.getValue()) {
                        case DISABLED: case ENABLED_OTHER_DEVICE: {
                            service.supportUuid = uuid;
                            service.supportPin = null;
                            supportState.accept(Gateway.SupportState.ENABLED_OTHER_DEVICE);
                            break;
                        } case ENABLED: {
                            if (!uuid.equals(service.supportUuid)) {
                                service.supportUuid = uuid;
                                supportState.accept(Gateway.SupportState.ENABLED_OTHER_DEVICE);
                            }
                            break;
                        } default:
                            break;
                        }
                    }
                }
                // The gateway result is OK at this point, so success is reported whatever support
                // state was set above.
                callback.onResult(true, response.getResult());
            }
        }
        }
    }
}
