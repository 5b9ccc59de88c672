/*
 * Builds a debug line for one zone's CO2 reading, assembled only when get() is called. Kind picks
 * the index suffix: 0 to 6 are printed as they are, and any other kind is printed as 7.
 */
package app.callbacks;

import com.annimon.stream.Optional;

import app.device.Zone;

import java.util.function.Supplier;

public final class ZoneCo2Supplier implements Supplier {
    public final int kind;
    public final Zone zone;
    public final Optional co2Value;

    public ZoneCo2Supplier(Zone zone, Optional co2Value, int kind) {
        this.kind = kind;
        this.zone = zone;
        this.co2Value = co2Value;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default:
                // An empty reading prints as 0. For example, kind 9 with an empty Optional gives
                // "CO2=0 / index=7".
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=7";
            case 0:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=0";
            case 1:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=1";
            case 2:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=2";
            case 3:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=3";
            case 4:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=4";
            case 5:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=5";
            case 6:
                return "Zone " + zone + ": CO2=" + co2Value.orElse(0) + " / index=6";
        }
    }
}
