package androidx.camera.core;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.connection.GatewayConnection;
import app.milevex.PeripheralsNode;
import app.protocol2.Callback;
import gateway.Gateway;

import io.reactivex.functions.Function4;

import org.javatuples.Quartet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's small stateless callbacks, selected by kind:
 * 0 and 1 combine a timer channel's state into a Quartet (0: post heater mode, 1: ComfoCool
 * active); 26 and 28 select the ventilation units among the nodes; 29 refreshes a unit's active
 * ComfoCool peripheral; the dialog-button kinds (7, 8, 10, 11, 12, 14, 17, 21) do nothing beyond
 * closing the dialog; all other kinds are result callbacks whose outcome is only logged.
 */
public final class u_2 implements Callback, Action2, Gateway.BooleanCallback, Gateway.OperationCallback,
        GatewayConnection.ResponseCallback, Function4, Predicate, Consumer {
    public static final Logger LOGGER = LoggerFactory.getLogger(u_2.class);

    public final int kind;

    public u_2(int kind) {
        this.kind = kind;
    }

    private static Object unwrap(Object value) {
        return value instanceof Optional ? ((Optional) value).orElse(null) : value;
    }

    @Override
    public final Object apply(Object first, Object enabled, Object remaining, Object until) {
        if (kind == 1) {
            // The ComfoCool is active when the unit reports an active peripheral.
            Object active = unwrap(first);
            return Quartet.with(active instanceof Boolean ? (Boolean) active : Boolean.valueOf(active != null),
                    unwrap(enabled), unwrap(remaining), unwrap(until));
        }
        return Quartet.with(unwrap(first), unwrap(enabled), unwrap(remaining), unwrap(until));
    }

    @Override
    public final boolean test(Object node) {
        return node instanceof VentilationControl;
    }

    @Override
    public final void accept(Object node) {
        PeripheralsNode peripherals = ((VentilationControl) node).sensorSettings.getValue();
        peripherals.activePeripheralRelay.accept(Optional.ofNullable(peripherals.findPeripheral()));
    }

    @Override
    public final void perform() {
        LOGGER.debug("dialog action " + kind);
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            LOGGER.debug("result " + kind + ": OK");
        } else {
            LOGGER.warn("result " + kind + ": failed");
        }
    }

    @Override
    public final void onResult(boolean success, Zehnder.GatewayOperation.GatewayResult code) {
        onResult(success);
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult result, Zehnder.GatewayOperation responseOperation,
                               GeneratedMessageV3 responsePayload) {
        LOGGER.debug("response " + kind + ": " + result);
    }
}
