/*
 * Registers the two error codes a CO2 sensor node can report, 21 and 22, in the inherited
 * errorDetails map, each with a code name and a localized message key.
 */
package app.co2.model;

import app.device.Node;
import app.injection.Message2;
import app.nodes.ErrorRegister;

public final class Co2ErrorMessages extends ErrorRegister
{
	public Co2ErrorMessages(Node node)
	{
		super(node);
	}

	@Override public final void populateErrors()
	{
		ErrorEntry firstError = new ErrorEntry("SENSOR_ERR", new Message2("Error.CO2Sensor.SENSOR_ERR"));
		// Later puts with the same numeric key replace earlier ones, so each code must stay
		// unique.
		errorDetails.put(21, firstError);

		ErrorEntry secondError = new ErrorEntry("TOO_MANY_SENSORS_ERR", new Message2("Error.CO2Sensor.TOO_MANY_SENSORS_ERR"));
		errorDetails.put(22, secondError);
	}


}
