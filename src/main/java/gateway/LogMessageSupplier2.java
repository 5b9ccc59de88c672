/*
 * Builds log text from one untyped payload, with kind choosing both the wording and the type the
 * payload is cast to. A payload of the wrong type for its kind fails with ClassCastException only
 * when get runs.
 */
package gateway;

import com.zehnder.proto.Zehnder;
import app.device.NetworkObject;
import app.firmwareupdate.FirmwareUpdater;
import app.nodes.NodeRegisters;

import java.util.function.Supplier;

public final class LogMessageSupplier2 implements Supplier {

    public final int kind;
    public final Object payload;
    public LogMessageSupplier2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        // Kinds 0, 4, 5, 7, 11 and 12 just concatenate the payload, so they accept any object,
        // including null.
        switch (kind) {
            case 0: return "Send WiFiNetworksRequest (" + payload + ")";

            // Kind 1 needs a Gateway.FirmwareState and prints only its progress field.
            case 1: return "UPDATE PROGRESS: " + ((Gateway.FirmwareState)payload).progress;

            case 2: return "WiFiSettings: " + (Zehnder.WiFiNetworksConfirm)payload;

            case 3: return "WiFiSettings: " + (Zehnder.WiFiSettingsConfirm)payload;

            case 4: return "Invalid security: " + payload;

            case 5: return "TimeSync Received ComfoNet time: " + payload;

            case 6: return "notification:" + (Zehnder.CnAlarmNotification)payload;

            case 7: return "Unsupported productID: " + payload;

            case 8:  NetworkObject object = (NetworkObject) payload;
                // The address is cast to int before printing, so it appears as a plain integer.
                // The count is read from the static NetworkObject.instanceCount, not from the
                // payload.
                return NetworkObject.instanceCount + ": gone networkobject: " + object.node + " - " + object.getType() + " - " + (int) object.address;

            case 9:
                NodeRegisters regs = (NodeRegisters) payload;
                // Each of the three values goes through orElse(null), so a missing value prints as
                // the text null rather than failing.
                return "Identified: " + regs.firmwareVersion.getValue().current.getValue().orElse(null) + " - " + regs.statusRegister.getValue().value.getValue().orElse(null) + " - " + regs.configRegister.getValue().value.getValue().orElse(null);
            // Kind 10 prints just the blockId of the FirmwareUpdater.BlockInfo payload.
            case 10: return "Missing binary for block: " + ((FirmwareUpdater.BlockInfo)payload).blockId;

            case 11: return "new active errors:" + payload;

            case 12: return  "TIMER " + payload + ": disable";

            // Any kind above 12 needs a kotlin Sequence as payload: the spliterator the stdlib's
            // Sequence.asStream() supplies.
            default: return java.util.Spliterators.spliteratorUnknownSize(((kotlin.sequences.Sequence) payload).iterator(), java.util.Spliterator.ORDERED);
        }
    }
}
