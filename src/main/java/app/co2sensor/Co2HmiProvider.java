/*
 * Factory that the CO2 sensor device hands to its hmi LazyValue, creating a Co2Hmi bound to that
 * device each time get is called.
 */
package app.co2sensor;

import app.co2.model.Co2Hmi;
import app.injection.LazyValue;

public final class Co2HmiProvider implements LazyValue.Factory
{
	public final Co2SensorDevice device;

	@Override public final Object get()
	{
		Co2SensorDevice device = this.device;

		return new Co2Hmi(device);
	}

	public Co2HmiProvider(Co2SensorDevice device)
	{
		this.device = device;
	}
}
