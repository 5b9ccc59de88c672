/*
 * Combines five zone inputs into one AirQuality for the zone held in zones. The preconditions are
 * checked in a fixed order: zone id, outside level, configured flag, a nonzero CO2 reading, the
 * enabled flag, and then the zone enable check. The first check that fails logs its own
 * ZoneMessageSupplier code and returns UNSPECIFIED.
 */
package app.callbacks;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl.AirQualityLevel;
import app.callbacks.VentilationControl.SensorLevel;
import app.device.Node;
import app.device.Zone;
import app.device.ZoneMessageSupplier;
import app.injection.LogHelper;

import io.reactivex.functions.Function5;

// Rates the air quality of a zone from its CO2 level against the outside level.
public final class ZoneAirflowEvaluator implements Function5 {

	public final VentilationControl gateway;
	public final Zone zones;

	public ZoneAirflowEvaluator(VentilationControl gateway, Zone zones) {
		this.gateway = gateway;
		this.zones = zones;
	}

	@Override
	public final Object apply(Object value, Object value2, Object value3, Object value4, Object value5) {
        Optional<Integer> zoneIdOpt = (Optional<Integer>)value;
        Optional<Boolean> zoneEnabledOpt = (Optional<Boolean>)value2;
        SensorLevel sensorLevel = (SensorLevel)value3;
        Optional<Integer> zoneOutside = (Optional<Integer>)value4;
        Optional<Boolean> zoneConfigured = (Optional<Boolean>)value5;
        if(zoneIdOpt.isPresent()) {
            if(zoneOutside.isPresent()) {
                if(zoneConfigured.isPresent()) {
                    // A CO2 level of exactly zero is treated as no reading.
                    if(!(sensorLevel.co2Level==0)) {
                        // An absent enabled flag counts as disabled.
                        if(zoneEnabledOpt.orElse(Boolean.valueOf(false)).booleanValue()) {
                            // The zone id is narrowed to a byte for this check, so values outside
                            // the byte range wrap around.
                            if(zones.isZoneEnabled(((Integer)zoneIdOpt.get()).byteValue())) {
                                // BAD needs CO2 above the outside level plus 500 and a true
                                // configured flag. AVERAGE needs CO2 above the outside level plus
                                // 150, and anything else is GOOD. Both non-good ratings carry the
                                // difference as their delta. With an outside level of 400, CO2 950
                                // gives BAD with delta 550, CO2 700 gives AVERAGE with delta 300,
                                // and CO2 500 gives GOOD. A false configured flag turns the 950
                                // reading into AVERAGE.
                                return sensorLevel.co2Level>(((Integer)zoneOutside.get()).intValue() + 500)&&((Boolean)zoneConfigured.get()).booleanValue() ? gateway.new AirQuality(AirQualityLevel.BAD, zones, sensorLevel, (sensorLevel.co2Level-((Integer)zoneOutside.get()).intValue())) : sensorLevel.co2Level>(((Integer)zoneOutside.get()).intValue() + 150) ? gateway.new AirQuality(AirQualityLevel.AVERAGE, zones, sensorLevel, (sensorLevel.co2Level-((Integer)zoneOutside.get()).intValue())) : gateway.new AirQuality(AirQualityLevel.GOOD, zones, sensorLevel);
                            } else {
                                LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 7));
                                return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
                            }
                        } else {
                            LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 6));
                            return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
                        }
                    } else {
                        LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 5));
                        return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
                    }
                } else {
                    LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 4));
                    return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
                }
            } else {
                LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 3));
                return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
            }
        } else {
            LogHelper.debug(Node.LOGGER, new ZoneMessageSupplier(zones, 2));
            return gateway.new AirQuality(AirQualityLevel.UNSPECIFIED);
        }
	}
}
