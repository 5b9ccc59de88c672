/*
 * Builds, on demand, one read-write attribute of a TempHumControl, chosen by caseIndex, for a
 * LazyValue field of that control to hold. Each call to get constructs a new attribute object
 * bound to the control. Temperature values become TemperatureAttribute, and enumerated values
 * become EnumAttribute with a converter that turns a raw byte into TemperatureUnit, TempHumMode or
 * ComfortMode.
 */
package app.milevex;

import app.attribute.EnumAttribute;
import app.attribute.TemperatureAttribute;
import app.milevex.TempHumControl.ComfortMode;
import app.milevex.TempHumControl.TempHumMode;
import app.device.NetworkObject.AccessMode;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;

/**
 * Lazy factory for TempHumControl attributes. caseIndex is not the attribute id: 0→2, 1→13, 2→3,
 * 3→4, 4→5, 5→6, 6→7, 7→8, 8→10, 9→11, and anything else →12.
 */
public final class ComponentProvider implements LazyValue.Factory {

    /**
     * Final and set once in the constructor, so a given provider always builds the same kind of
     * attribute with the same id.
     */
    public final int caseIndex;
    /**
     * The control that every built attribute is bound to; a null here is not caught when the
     * provider is constructed, only when get runs.
     */
    public final TempHumControl control;

    // caseIndex selects which attribute of the control is built
    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0:
                TempHumControl tempHumControl = control;
                // Dereferences the control, so a null control throws NullPointerException here,
                // before any attribute is constructed; every case starts with the same step.
                tempHumControl.getClass();
                return new TemperatureAttribute(tempHumControl, (byte) 2, AccessMode.RW);
            case 1:
                TempHumControl tempHumControl2 = control;
                tempHumControl2.getClass();
                // Index 1 maps to id 13 and decodes raw bytes with the TemperatureUnit converter
                // rather than a mode converter.
                return new EnumAttribute<>(tempHumControl2, (byte) 13, AccessMode.RW, new TemperatureUnit.RawValueConverter());
            case 2:
                TempHumControl tempHumControl3 = control;
                tempHumControl3.getClass();
                return new TemperatureAttribute(tempHumControl3, (byte) 3, AccessMode.RW);
            case 3:
                TempHumControl tempHumControl4 = control;
                tempHumControl4.getClass();
                // Indexes 3 to 6 give ids 4 to 7, and all four share the TempHumMode converter, so
                // bytes 0, 1 and 2 decode to OFF, AUTOONLY and ON.
                return new EnumAttribute<>(tempHumControl4, (byte) 4, AccessMode.RW, new TempHumMode.TempHumModeConverter());
            case 4:
                TempHumControl tempHumControl11 = control;
                tempHumControl11.getClass();
                return new EnumAttribute<>(tempHumControl11, (byte) 5, AccessMode.RW, new TempHumMode.TempHumModeConverter());
            case 5:
                TempHumControl tempHumControl5 = control;
                tempHumControl5.getClass();
                return new EnumAttribute<>(tempHumControl5, (byte) 6, AccessMode.RW, new TempHumMode.TempHumModeConverter());
            case 6:
                TempHumControl tempHumControl6 = control;
                tempHumControl6.getClass();
                return new EnumAttribute<>(tempHumControl6, (byte) 7, AccessMode.RW, new TempHumMode.TempHumModeConverter());
            case 7:
                TempHumControl tempHumControl7 = control;
                tempHumControl7.getClass();
                // This is the only case using the ComfortMode converter: id 8, where byte 0
                // decodes to ADAPTIVE, 1 to FIXED and anything else to null.
                return new EnumAttribute<>(tempHumControl7, (byte) 8, AccessMode.RW, new ComfortMode.ComfortModeConverter());
            case 8:
                TempHumControl tempHumControl8 = control;
                tempHumControl8.getClass();
                return new TemperatureAttribute(tempHumControl8, (byte) 10, AccessMode.RW);
            case 9:
                TempHumControl tempHumControl9 = control;
                tempHumControl9.getClass();
                return new TemperatureAttribute(tempHumControl9, (byte) 11, AccessMode.RW);
            // Reached by index 10 (tempLimit) and by any unlisted index, including negative values.
            default:
                TempHumControl tempHumControl10 = control;
                tempHumControl10.getClass();
                return new TemperatureAttribute(tempHumControl10, (byte) 12, AccessMode.RW);
        }
    }

    public ComponentProvider(TempHumControl control, int caseIndex) {
        this.caseIndex = caseIndex;
        this.control = control;
    }
}
