/*
 * Combines eight optional integer readings, delivered together through RxJava's Function8, into a
 * SensorLevel of the controller that holds the index and value of the largest one. The readings
 * are compared in order from 0 to 7. A debug message, built with the zone source, goes to
 * LogHelper for reading 0 and for each later reading that takes the lead.
 */
package app.callbacks;

import com.annimon.stream.Optional;

import app.device.Zone;
import app.device.ZoneController;
import app.injection.LogHelper;

import io.reactivex.functions.Function8;

import org.slf4j.Logger;

public final class MaxSelector implements Function8 {
    public MaxSelector(VentilationControl controller, Zone source) {
        this.controller = controller;
        this.source = source;
    }

    // Picks the highest reading and its index; on a tie the earlier reading wins.
    @Override
    public final Object apply(Object value0, Object value1, Object value2, Object value3, Object value4, Object value5, Object value6, Object value7) {
        // Each argument must be an Optional holding an Integer; any other type makes these casts
        // throw ClassCastException.
        Optional reading0 = (Optional) value0;
        Optional reading1 = (Optional) value1;
        Optional reading2 = (Optional) value2;
        Optional reading3 = (Optional) value3;
        Optional reading4 = (Optional) value4;
        Optional reading5 = (Optional) value5;
        Optional reading6 = (Optional) value6;
        Optional reading7 = (Optional) value7;
        VentilationControl controller = this.controller;
        int index = 0;
        Integer zero = 0;
        // An empty reading counts as 0 in every comparison, and max starts from reading 0, or 0 if
        // it is empty. Example: readings empty, 400, 650, 650 and the rest empty give max 400 at
        // index 1, then 650 at index 2. The second 650 is not greater, so the result is index 2,
        // level 650. If all are empty the result is index 0, level 0.
        int max = (Integer) reading0.orElse(zero);
        Zone source = this.source;
        ZoneCo2Supplier firstMessage = new ZoneCo2Supplier(source, reading0, 0);
        Logger logger = ZoneController.LOGGER;
        // Reading 0 is logged unconditionally; later readings are logged only when they replace
        // the current maximum, so the log shows each new leader in turn.
        LogHelper.debug(logger, firstMessage);
        if (((Integer) reading1.orElse(zero)).intValue() > max) {
            max = (Integer) reading1.get();
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading1, 1));
            index = 1;
        }
        if (((Integer) reading2.orElse(zero)).intValue() > max) {
            max = (Integer) reading2.get();
            index = 2;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading2, 2));
        }
        if (((Integer) reading3.orElse(zero)).intValue() > max) {
            max = (Integer) reading3.get();
            index = 3;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading3, 3));
        }
        if (((Integer) reading4.orElse(zero)).intValue() > max) {
            max = (Integer) reading4.get();
            index = 4;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading4, 4));
        }
        if (((Integer) reading5.orElse(zero)).intValue() > max) {
            max = (Integer) reading5.get();
            index = 5;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading5, 5));
        }
        if (((Integer) reading6.orElse(zero)).intValue() > max) {
            max = (Integer) reading6.get();
            index = 6;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading6, 6));
        }
        if (((Integer) reading7.orElse(zero)).intValue() > max) {
            max = (Integer) reading7.get();
            index = 7;
            LogHelper.debug(logger, new ZoneCo2Supplier(source, reading7, 7));
        }
        // SensorLevel is an inner class of VentilationControl, so it is created through the
        // controller captured at construction.
        return controller.new SensorLevel(index, max);
    }

    /**
     * Both fields are set once by the constructor and read on every apply call.
     */
    public final VentilationControl controller;
    public final Zone source;
}
