/*
 * Defers a zone diagnostic message until get(), where kind picks the text and the zone is appended
 * through string concatenation.
 */
package app.device;

import java.util.function.Supplier;

/**
 * A supplier for lazy evaluation of log messages.
 * */
public final class ZoneMessageSupplier implements Supplier {

    public final int kind;
    public final Zone zone;
    public ZoneMessageSupplier(final Zone zone, int j) {
        this.kind = j;
        this.zone = zone;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return "Get enabled, setpoint and register max for zone " + zone;
            case 1:
                // Kind 1 yields the zone's string form alone; a null zone prints as "null" here
                // and in every case rather than throwing.
                return "" + zone;
            case 2:
                return "No zones in zone " + zone;
            case 3:
                return "No setpoint in zone " + zone;
            case 4:
                return "No max in zone " + zone;
            case 5:
                return "No level in zone " + zone;
            case 6:
                return "Controller disabled in zone " + zone;
            default:
                // Any kind outside 0 to 6 reports the zone as not enabled.
                return "Zone not enabled: " + zone;
        }
    }
}
