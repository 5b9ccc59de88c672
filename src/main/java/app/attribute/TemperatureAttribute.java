/*
 * Adds temperature handling to a signed 16-bit MultiIntAttribute. setTemperature converts a
 * reading in the given unit to the device value and clamps it to the known minimum and maximum
 * before storing it as current. buildTemperatureSteps lists selectable temperatures from the
 * minimum, maximum and step relays, so both methods depend on a range having been parsed earlier.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.AppModel;

import app.milevex.LogMessageSupplier;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.ConfigNumberType;
import app.domain.TemperatureUnit;
import app.injection.LogHelper;

import java.util.ArrayList;

import org.slf4j.Logger;

public final class TemperatureAttribute extends MultiIntAttribute {
    public static final int MIN_INDEX = 0;

    public TemperatureAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode) {
        super(node, registerLocation, accessMode, null, ConfigNumberType.CN_INT16);
    }

    public final void setTemperature(TemperatureUnit unit, Integer newTemperature) {
        // newTemperature must not be null, because intValue is called on it directly.
        int round = unit.celsiusComfonetValue(newTemperature.intValue());
        Integer minval = this.minimum.getValue().orElse(null);
        Integer maxval = this.maximum.getValue().orElse(null);
        if (minval != null && maxval != null) {
            // Clamps into [min, max]. For example, with min 100 and max 300, a converted 350 is
            // stored as 300 and 50 as 100.
            this.current.accept(Optional.of(Integer.valueOf(Math.min(Math.max(round, minval.intValue()), maxval.intValue()))));
            return;
        }
        // Range unknown: warn (once the level check is cached) and store the value unclamped
        LogMessageSupplier message = new LogMessageSupplier(16);
        AppModel model = LogHelper.logConfig;
        if (model != null) {
            Logger logger = NodeProperty.LOGGER;
            // The result of isWarnEnabled is cached in the model field the first time and reused
            // afterwards.
            if (model.offlineMode == null) {
                model.offlineMode = logger.isWarnEnabled();
            }
            if (model.offlineMode) {
                logger.warn((String) message.get());
            }
        }
        this.current.accept(Optional.of(Integer.valueOf(round)));
    }

    public final ArrayList<Integer> buildTemperatureSteps(TemperatureUnit unit) {
        ArrayList<Integer> arrayList = new ArrayList();
        Integer intValue = (Integer)this.minimum.getValue().orElse(null);
        Integer intValue2 = (Integer)this.maximum.getValue().orElse(null);
        Integer intValue3 = (Integer)this.step.getValue().orElse(null);
        // If any of minimum, maximum or step is still empty, the returned list is empty.
        if (intValue != null && intValue2 != null && intValue3 != null) {
            int roundedTemperature = unit.roundedTemperature(intValue);
            int roundedTemperature2 = unit.roundedTemperature(intValue2);
            // The device step is divided by 10 (at least 1) and doubled for Fahrenheit; for example,
            // a step of 10 gives 1 for Celsius and 2 for Fahrenheit.
            int STEP_VALUE = Math.max(1, intValue3 / 10);
            switch (unit) {
                case FAHRENHEIT:
                    STEP_VALUE *= 2;
                    break;
                default:
                    break;
            }

            // The list runs downward from the rounded maximum and includes it. For example, a
            // maximum of 30, a minimum of 20 and a step of 1 give 30, 29, … 20. The minimum is
            // included only when the span is a multiple of the step.
            for (int i = roundedTemperature2; i >= roundedTemperature; i -= STEP_VALUE) {
                arrayList.add(i);
            }
        }
        return arrayList;
    }
}
