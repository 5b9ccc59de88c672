package gateway;

import io.reactivex.functions.Consumer;

import app.device.Node;
import app.injection.LogHelper;

/**
 * Logs each air quality a CO2 zone reports. Kind 2 is the only kind in use.
 */
public final class RescanCancelListener implements Consumer<Object> {
    public final Object zone;
    public final int kind;

    public RescanCancelListener(Object zone, int kind) {
        this.zone = zone;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        LogHelper.debug(Node.LOGGER, () -> "Zone " + zone + " air quality: " + value);
    }
}
