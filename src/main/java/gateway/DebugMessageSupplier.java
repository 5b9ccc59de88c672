/*
 * Builds debug log strings only when asked. Each instance holds a kind selector and two untyped
 * slots, and get() casts those slots to the types that kind expects before concatenating a
 * message. Callers such as GatewayStateHandler pass an instance to LogHelper.debug, so the string
 * is assembled only when get() runs. The kind must match what the slots hold: a mismatch throws
 * ClassCastException at get() time, not at construction.
 */
package gateway;

import app.callbacks.VentilationControl;
import com.annimon.stream.Optional;

import app.device.Node;
import app.device.NodeManager;
import app.device.Zone;
import app.device.ZoneProperty;
import app.injection.UuidCodec;

import java.util.function.Supplier;

import java.util.ArrayList;
import java.util.UUID;

import org.slf4j.Logger;

public final class DebugMessageSupplier implements Supplier {
    // Selects which log message is built
    public final int kind;
    /**
     * First operand of the message, whose type depends on kind: a Gateway for kinds 0 and 1, a
     * ZoneProperty for kinds 3, 4 and 6, and a Node for kind 5.
     */
    public final Object subject;
    /**
     * Second operand, cast per kind. For kind 8 it must be an Optional holding a value, because
     * get() is called on it while the message is built.
     */
    public final Object value;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Gateway newGateway = (Gateway) this.subject;
                UUID gwID = (UUID) this.value;
                return "New Gateway: " + gwID + " / " + newGateway;
            case 1:
                Gateway gateway = (Gateway) this.subject;
                GatewayConnection.ConnectionState connectionState = (GatewayConnection.ConnectionState) this.value;
                // Kind 1 prints the gateway's busy flag under the label expectDisconnect, next to
                // the new state.
                boolean bool = gateway.busy;
                return connectionState + " - expectDisconnect: " + bool;
            case 2:
                GatewayConnection gatewayConnection = (GatewayConnection) this.subject;
                app.connection.GatewayConnection.ConnectionState connectionState2 = (app.connection.GatewayConnection.ConnectionState) this.value;
                // Kind 2 appends the current value of the connection's state relay. The message
                // therefore shows both the state that was passed in and the state held when the
                // message is built.
                Object obj = gatewayConnection.state.getValue();
                return connectionState2 + " in " + obj;
            case 3:
                ZoneProperty zoneProperty = (ZoneProperty) this.subject;
                Integer num = (Integer) this.value;
                Logger logger = NodeManager.LOG;
                return "Interval " + zoneProperty + " set to " + num;
            case 4:
                ZoneProperty zoneProperty2 = (ZoneProperty) this.subject;
                Zone zone = (Zone) this.value;
                Logger logger2 = NodeManager.LOG;
                return "unregister " + zoneProperty2 + " / " + zone;
            case 5:
                Node node = (Node) this.subject;
                byte[] bArr = (byte[]) this.value;
                Logger logger3 = Node.LOGGER;
                String hex = UuidCodec.toHex(bArr, true);
                return "RmiRequest failed, unknown error / nodeID: " + ((int) node.nodeId) + " / " + hex;
            case 6:
                ZoneProperty zoneProperty3 = (ZoneProperty) this.subject;
                Logger logger4 = ZoneProperty.LOGGER;
                // Kind 6 uses value only through string concatenation, so it takes any type
                // without a cast.
                return zoneProperty3.toString() + " received: " + this.value;
            case 7:
                Zone zone3 = (Zone) this.subject;
                VentilationControl.AirQualityLevel airQuality = (VentilationControl.AirQualityLevel) this.value;
                return "Quality zone " + zone3 + ": " + airQuality;
            case 8:
                Integer intermediate = (Integer) this.subject;
                Object obj2 = ((Optional) this.value).get();
                return "UPDATE TIMER: " + intermediate + ": " + obj2;
            case 9:
                app.connection.GatewayConnection handler = (app.connection.GatewayConnection) this.subject;
                app.connection.GatewayConnection.ConnectionState connectionState3 = (app.connection.GatewayConnection.ConnectionState) this.value;
                // Kind 9 prints a transition as old->new: first the state now in the handler's
                // relay, then the state that was passed in.
                return String.valueOf(handler.state.getValue()) + "->" + connectionState3;
            default:
                // Any kind outside 0 to 9 lands here and expects a GatewayConnection with a Long
                // timestamp. Other objects fail on the cast.
                app.connection.GatewayConnection timerHandler = (app.connection.GatewayConnection) this.subject;
                Long now = (Long) this.value;
                Long time = timerHandler.lastSentTime;
                Long timeout = timerHandler.timeoutTime;
                return "timerTick, now: " + now + " / lastSent: " + time + " / timeout: " + timeout;
        }
    }

    /**
     * Argument order differs from field order: subject and value come first and kind comes last,
     * e.g. new DebugMessageSupplier(gateway, state, 1) as used in GatewayStateHandler.
     */
    public DebugMessageSupplier(Object obj, Object obj2, int i) {
        this.kind = i;
        this.subject = obj;
        this.value = obj2;
    }
}
