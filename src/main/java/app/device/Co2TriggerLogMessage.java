/*
 * Supplies the log text for a CO2 trigger update of one zone, built only when get() is called.
 */
package app.device;

import java.util.function.Supplier;

public final class Co2TriggerLogMessage implements Supplier {
    public final int kind;
    public final Integer zoneId;

    public Co2TriggerLogMessage(int kind, Integer zoneId) {
        this.kind = kind;
        this.zoneId = zoneId;
    }

    @Override
    public Object get() {
        // Kind 0 yields the "Handle" text and any other kind the "Debounce" text, each followed by
        // the zone id, which prints as "null" when absent.
        switch(kind) {
            case 0:
                return "Handle updateCO2Trigger: " + zoneId;
            default:
                return "Debounce updateCO2Trigger: " + zoneId;

        }
    }
}
