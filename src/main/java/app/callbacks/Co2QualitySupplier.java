/*
 * Builds a debug message for one CO2 air quality value, assembled only when get() is called. Kind
 * 0 gives the "CO2 Quality" label and any other kind gives the upper-case label.
 */
package app.callbacks;

import com.zenberel.comfocontrol.ui.dashboard.home.HomeFragment;

import java.util.function.Supplier;

import org.slf4j.Logger;

public final class Co2QualitySupplier implements Supplier {
    public final int kind;

    public final VentilationControl.AirQuality quality;

    public Co2QualitySupplier(VentilationControl.AirQuality quality, int kind) {
        this.kind = kind;
        this.quality = quality;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
             default:
                 Logger logger = HomeFragment.logger;

                 return "CO2 QUALITY: " + quality;
            case 0:
                return "CO2 Quality: " + quality;
        }
    }
}
