/*
 * Acts as an RxJava mapping function whose behaviour is chosen by kind, with source cast to the
 * owner type that branch needs. Kind 0 folds one AirQuality per zone into the single worst
 * reading. Kind 1 reports whether the TIMER of the manual mode channel is active. Any other kind
 * turns an optional selected gateway into a display title. A source of the wrong type for the kind
 * fails with ClassCastException.
 */
package app.callbacks;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.MainActivity;

import gateway.Gateway;

import app.callbacks.VentilationControl.AirQuality;
import app.callbacks.VentilationControl.AirQualityLevel;
import app.callbacks.VentilationControl.SensorLevel;
import app.milevex.ScheduleController.ClockTimerKind;
import app.device.Zone;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

// Maps a value in the way selected by kind.
public final class StatusMapper implements Function {

	public final int kind;
	public final Object source;

	public StatusMapper(Object source, int kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final Object apply(Object value) {
        int kind = this.kind;
        Object source = this.source;
        switch(kind) {
            case 0: 
                Object[] qualities = (Object[])value;
                VentilationControl gw1 = (VentilationControl)source;
                AirQuality result;
                // Any array whose length differs from the number of Zone values yields UNSPECIFIED
                // instead of a partial result.
                if(qualities.length != Zone.values().length) {
                    result = gw1.new AirQuality(AirQualityLevel.UNSPECIFIED);
                } else {
                    // Keeps the worst air quality over all zones.
                    AirQuality air = gw1.new AirQuality(AirQualityLevel.UNSPECIFIED);
                    Object[] array = qualities;
                    int length = array.length;
                    for(int i = 0; i<length; i++) {
                        AirQuality other = (AirQuality)array[i];
// The ranking puts BAD over AVERAGE over GOOD. An UNSPECIFIED pick is replaced by whatever entry
// comes next, and an UNSPECIFIED entry never replaces a pick that is already set.
switch(air.quality) {
    case UNSPECIFIED: 
        air = other;
        break;
    default:
        // otherLevel and otherDelta hold the level and delta of the current pick, not of the entry
        // being compared.
        SensorLevel otherLevel = air.level;
        int otherDelta = air.delta;
        switch(air.quality) {
            case GOOD: 
                switch(other.quality) {
                    case AVERAGE: 
                    case BAD: 
                        air = other;
                        break;
                    case GOOD: 
                        if(other.level.compareTo(otherLevel) >= 0) {
                            air = other;
                        }
                        break;
                }
                break;
            case AVERAGE: 
                switch(other.quality) {
                    case AVERAGE: 
                        // Within the same rating the larger delta wins, and ties fall to the
                        // sensor level, with the later entry kept when levels are equal. For
                        // example, AVERAGE deltas of 200 and then 300 keep 300.
                        if(other.delta>otherDelta || (other.delta == otherDelta && other.level.compareTo((otherLevel))>=0)) {
                            air = other;
                        }
                        break;
                    case BAD: 
                        air = other;
                        break;
                }
                break;
            case BAD: 
                switch(other.quality) {
                    case BAD: 
                        if(other.delta>otherDelta || (other.delta == otherDelta && other.level.compareTo((otherLevel)) >= 0)) {
                            air = other;
                        }
                        break;
                }
                break;
            default:
        }
        break;
}
                    }
                    result = air;
                }
                return result;
            case 1: 
                Optional<Integer> temperature = (Optional<Integer>)value;
                VentilationControl gw2 = (VentilationControl)source;
                // The result depends only on the TIMER state of manualModeChannel, not on the
                // incoming temperature value.
                return gw2.manualModeChannel.isActive(ClockTimerKind.TIMER);
            default:
                Optional<Gateway> selectedGateway = (Optional<Gateway>)value;
                MainActivity ma1 = (MainActivity)source;
                // Returns the gateway's name when one is selected, and otherwise an Observable
                // emitting the home menu string wrapped in an Optional.
                return selectedGateway.isPresent() ? ((Gateway)selectedGateway.get()).name : Observable.just(Optional.of(ma1.getString(com.zenberel.comfocontrol.R.string.Menu_homeMenuItem)));
        }
	}
}
