package androidx.camera.core.impl;

import com.annimon.stream.function.Predicate;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.action.Action2;
import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.co2.model.Co2Hmi;
import app.connection.GatewayConnection.OperationResult;
import app.connection.GatewayConnection.ResponseCallback;
import app.device.NetworkObject;
import app.device.RequestCounter;
import app.domain.ConfigNumberType;
import app.firmwareupdate.FirmwareUpdater;
import app.firmwareupdate.FupController;
import app.injection.LazyValue;
import app.injection.LogHelper;
import app.protocol.DataBlock;
import app.protocol2.Callback;
import gateway.Gateway;
import gateway.GatewayConnection;
import gateway.SessionStateMessage;

/**
 * The app's callbacks and factories that work on one owner object, selected by kind:
 * 4 (Gateway.ResultCallback) reports false when the user declines remote access for alarms;
 * 5 (gateway.GatewayConnection) handles the StartSessionConfirm;
 * 6 (RequestCounter) is one request of a group, and reports the group once all have answered;
 * 10 (FupController.ResultCallback) hands on the value of a CnFupReadRegisterConfirm;
 * 11 (FirmwareUpdater.BlockInfo) selects the binaries for that block;
 * 8, 14, 16, 19, 20, 22 build an attribute of the owning node (zone mask, CO2 sensor LED mode,
 * CO2 sensor lock, fan state, filter warning period, active peripheral).
 */
public final class d implements Action2, ResponseCallback, Callback, LazyValue.Factory, Predicate {
    public final int kind;
    public final Object owner;

    public d(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // kind 4: remote access was not enabled, so alarms cannot be subscribed
        ((Gateway.ResultCallback) owner).onResult(false);
    }

    @Override
    public final void onResult(OperationResult result, Zehnder.GatewayOperation responseOperation, GeneratedMessageV3 responsePayload) {
        boolean ok = result == OperationResult.OK && responseOperation != null
                && responseOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK;
        if (kind == 10) {
            FupController.ResultCallback callback = (FupController.ResultCallback) owner;
            if (ok && responsePayload instanceof Zehnder.CnFupReadRegisterConfirm) {
                callback.onResult(((Zehnder.CnFupReadRegisterConfirm) responsePayload).getValue(), true);
            } else {
                callback.onResult(null, false);
            }
            return;
        }
        // kind 5: StartSessionConfirm
        GatewayConnection session = (GatewayConnection) owner;
        if (session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTING) {
            LogHelper.error(GatewayConnection.log, new SessionStateMessage(session, 3));
            return;
        }
        if (ok) {
            session.state.accept(GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED);
        } else if (result == OperationResult.OK && responseOperation != null
                && responseOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OTHER_SESSION) {
            GatewayConnection.ConnectionState other = GatewayConnection.ConnectionState.CONNECTED_OTHER_SESSION;
            Zehnder.StartSessionConfirm confirm = responsePayload instanceof Zehnder.StartSessionConfirm
                    ? (Zehnder.StartSessionConfirm) responsePayload : null;
            other.otherDeviceName = confirm != null && confirm.hasDevicename() ? confirm.getDevicename() : null;
            session.state.accept(other);
        } else if (result == OperationResult.OK && responseOperation != null
                && responseOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.NOT_ALLOWED) {
            session.failSession(GatewayConnection.FailReason.NOT_ALLOWED);
        } else {
            session.failSession(GatewayConnection.FailReason.CONNECTION_PROBLEM);
        }
    }

    @Override
    public final void onResult(boolean success) {
        // kind 6: the group reports a failure at once, and success when its last request answered
        RequestCounter counter = (RequestCounter) owner;
        Callback sink = counter.sink;
        if (sink == null) {
            return;
        }
        if (!success) {
            counter.sink = null;
            sink.onResult(false);
            return;
        }
        counter.count--;
        if (counter.count <= 0) {
            counter.sink = null;
            sink.onResult(true);
        }
    }

    @Override
    public final Object get() {
        NetworkObject node = (NetworkObject) owner;
        switch (kind) {
            case 8:
                return new MultiIntAttribute(node, (byte) 10, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT8);
            case 14:
                return new EnumAttribute<>(node, (byte) 1, NetworkObject.AccessMode.RW, new Co2Hmi.LedMode.LedModeConverter());
            case 16:
                return new BooleanAttribute(node, false, (byte) 21, NetworkObject.AccessMode.RW);
            case 19:
                return new BooleanAttribute(node, false, (byte) 1, NetworkObject.AccessMode.RW);
            case 20:
                return new MultiIntAttribute(node, (byte) 1, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 22:
                return new MultiIntAttribute(node, (byte) 1, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT8);
            default:
                throw new IllegalStateException("d kind " + kind);
        }
    }

    @Override
    public final boolean test(Object binary) {
        // kind 11
        return ((DataBlock) binary).blockID() == ((FirmwareUpdater.BlockInfo) owner).blockId;
    }
}
