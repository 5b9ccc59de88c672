/*
 * Returns a new Co2SensorDevice array of length i; a negative i throws NegativeArraySizeException.
 */
package ui.installer.co2demand;

import app.co2sensor.Co2SensorDevice;

import java.util.function.IntFunction;

public final class DeviceArrayFactory implements IntFunction {
	@Override
	public final Object apply(int i) {
        return new Co2SensorDevice[i];
	}
}
