/*
 * Builds log texts about one FirmwareUpdater, picked by kind. Kind 0 appends the updater itself to
 * a bootloader-identification failure. Every other kind passes a state-related prefix and the
 * updater's current state value to a helper.
 */
package app.firmwareupdate;

import java.util.function.Supplier;

public final class NodeStateMessageSupplier implements Supplier {
    public final int kind;
    public final FirmwareUpdater updater;

    public NodeStateMessageSupplier(int kind, FirmwareUpdater firmwareUpdater) {
        this.kind = kind;
        this.updater = firmwareUpdater;
    }

    /**
     * The state is read from the relay each time get runs, so the logged value is the one current
     * at logging time, not at construction. With a null updater, kind 0 prints null through
     * concatenation, but every other kind throws on the state access.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        FirmwareUpdater firmwareUpdater = this.updater;
        String prefix;
        switch (kind) {
            case 0:
                prefix = "Cannot identify bootloader node: ";
                return prefix + firmwareUpdater;
            case 1:
                prefix = "Cannot erase, not idle: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 2:
                prefix = "Cannot update, not idle: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 3:
                prefix = "wrong state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 4:
                prefix = "Wrong state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 5:
                prefix = "Invalid state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 6:
                prefix = "wrong state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 7:
                prefix = "wrong state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            case 8:
                prefix = "Data received in invalid state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
            // Kinds 3, 6 and 7, and every value outside 0 to 8, use this same lowercase prefix.
            default:
                prefix = "wrong state: ";
                return android.support.v4.media.b.q(prefix, firmwareUpdater.state.getValue());
        }
    }
}
