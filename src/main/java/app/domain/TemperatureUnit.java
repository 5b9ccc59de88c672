/*
 * Converts between a device temperature held as tenths of a degree Celsius and the unit chosen for
 * display, and builds localized messages for showing it. Each constant carries a one-byte raw
 * value exposed through rawValue, and the nested RawValueConverter maps that byte back to a
 * constant. celsiusComfonetValue goes from the display unit to tenths Celsius, while temperature
 * and roundedTemperature go the other way and feed the message builders.
 */
package app.domain;

import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public enum TemperatureUnit implements RawValued {


    CELSIUS(0),
    FAHRENHEIT(1);

    private final byte value;

    /**
     * Converts whole degrees in this unit to tenths of Celsius; the cast truncates toward zero, so
     * 70 F gives 211.1 and then 211.
     */
    public int celsiusComfonetValue(int value) {
        switch (this) {
        case CELSIUS: {
            return value * 10;
        }
        case FAHRENHEIT: {
            final double celsius = (value - 32.0) * 5.0 / 9.0;
            return (int) (celsius * 10);
        }
        }
        return 0;
    }

    public Message2 description() {
        switch (this) {
        case CELSIUS: {
            return new Message2("TemperatureUnits.Celsius");
        }
        case FAHRENHEIT: {
            return new Message2("TemperatureUnits.Fahrenheit");
        }
        }
        return null;
    }

    public int roundedTemperature(int actualValue) {
        switch (this) {
        case CELSIUS: {
            // Math.round rounds halves up, so 215 tenths gives 22.
            return (int) Math.round(temperature(actualValue));
        }
        case FAHRENHEIT: {
            // Fahrenheit rounds to the nearest even degree: 225 tenths is 72.5 F, and halved that
            // is 36.25, which rounds to 36, giving 72.
            return 2 * (int) Math.round(temperature(actualValue) / 2);
        }
        }
        return 0;
    }

    public Double temperature(int actualValue) {
        switch (this) {
        case CELSIUS: {
            return actualValue / 10.0;
        }
        case FAHRENHEIT: {
            // The input is tenths of Celsius for both units; only this branch converts the scale.
            final double celsius = actualValue / 10.0;
            return celsius * 9 / 5 + 32;
        }
        }
        return 0.0;
    }

    /**
     * actualValue is unboxed, so a null value throws NullPointerException.
     */
    public Message2 temperatureToString(Integer actualValue, boolean rounded) {
        switch (this) {
        case CELSIUS: {
            if (rounded) {
                return new Message2("Android.RoundedCelsiusValue", new Object[]{roundedTemperature(actualValue)});
            } else {
                return new Message2("Android.CelsiusValue", new Object[]{temperature(actualValue)});
            }
        }
        case FAHRENHEIT: {
            if (rounded) {
                return new Message2("Android.RoundedFahrenheitValue", new Object[]{roundedTemperature(actualValue)});
            } else {
                return new Message2("Android.FahrenheitValue", new Object[]{temperature(actualValue)});
            }
        }
        }
        return null;
    }

    /**
     * The value is used as given, with no conversion, under the rounded message keys.
     */
    public Message2 temperatureValueToString(Integer value) {
        switch (this) {
        case CELSIUS: {
            return new Message2("Android.RoundedCelsiusValue", new Object[]{value});
        }
        case FAHRENHEIT: {
            return new Message2("Android.RoundedFahrenheitValue", new Object[]{value});
        }
        }
        return null;
    }

    /**
     * The same conversion as the int overload, but it accepts fractional degrees; for example,
     * 21.5 C gives 215.
     */
    public int celsiusComfonetValue(double value) {
        switch (this) {
        case CELSIUS: {
            return (int) (value * 10);
        }
        case FAHRENHEIT: {
            final double celsius = (value - 32) * 5.0 / 9.0;
            return (int) (celsius * 10);
        }
        }
        return 0;
    }

    public Message2 temperatureValueToString(Double value) {
        switch (this) {
        case CELSIUS: {
            return new Message2("Android.CelsiusValue", new Object[]{value});
        }
        case FAHRENHEIT: {
            return new Message2("Android.FahrenheitValue", new Object[]{value});
        }
        }
        return null;
    }

    TemperatureUnit(int value) {
        // The value is narrowed to a byte, which holds the codes 0 and 1.
        this.value = (byte) value;
    }

    @Override
    public byte rawValue() {
        return value;
    }



    public static final class RawValueConverter extends ValueDecoder<TemperatureUnit> {
        @Override
        public TemperatureUnit decode(byte value)
        {
            // Bytes other than 0 and 1 give null.
            switch (value)
            {
                case 0:
                    return CELSIUS;
                case 1:
                    return FAHRENHEIT;
            }

            return null;
        }
    }


    /**
     * A fixed list of both units, Celsius first.
     */
    public static final TemperatureUnit[] pickerValues = new TemperatureUnit[]
            {
                    CELSIUS, FAHRENHEIT
            };
}
