/*
 * Models the display-and-indicator object of a CO2 sensor, created for a Co2SensorDevice under the
 * object number 1. Its LedMode enum maps each LED brightness mode to the byte used on the wire, to
 * a localized description key, and back from a raw byte through LedModeConverter. The mode
 * attribute is exposed through a LazyValue.
 */
package app.co2.model;

import app.attribute.EnumAttribute;
import app.co2sensor.Co2SensorDevice;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class Co2Hmi extends NetworkObject
{
	/**
	 * Each constant's raw byte matches its declaration position, from OFF = 0 to HIGHEST = 5, and
	 * LedModeConverter relies on exactly these numbers.
	 */
	public enum LedMode implements RawValued
	{
		OFF(0),
		WARNINGONLY(1),
		LOW(2),
		MEDIUM(3),
		HIGH(4),
		HIGHEST(5);

		private final byte value;

		private LedMode(int n2)
		{
			// The int is narrowed to a byte, which keeps the value unchanged for the range 0 to 5
			// used here.
			this.value = (byte) n2;
		}

		@Override
		public byte rawValue()
		{
			return this.value;
		}

		/**
		 * Listed in the same order as the raw values, so a picker index equals the mode's raw
		 * byte, for example index 3 is MEDIUM with raw value 3.
		 */
		public static final LedMode[] pickerValues = new LedMode[]{OFF, WARNINGONLY, LOW, MEDIUM, HIGH, HIGHEST};

		public Message2 description()
		{
			switch (this) {
				case OFF:
					return new Message2("CO2SensorLEDMode.off");
				case WARNINGONLY:
					return new Message2("CO2SensorLEDMode.warningOnly");
				case LOW:
					return new Message2("CO2SensorLEDMode.low");
				case MEDIUM:
					return new Message2("CO2SensorLEDMode.medium");
				case HIGH:
					return new Message2("CO2SensorLEDMode.high");
				case HIGHEST:
					return new Message2("CO2SensorLEDMode.highest");
			}
			// Every current constant returns inside the switch, so this null is only reached by a
			// constant that has no case here.
			return null;
		}

		public static final class LedModeConverter extends ValueDecoder
		{
			@Override public final Object decode(byte b)
			{
				// Inverse of rawValue: byte 4 yields HIGH, while any byte outside 0 to 5, such as
				// 6 or -1, yields null, so callers must handle an unknown mode.
				switch (b) {
					case 0:
						return LedMode.OFF;
					case 1:
						return LedMode.WARNINGONLY;
					case 2:
						return LedMode.LOW;
					case 3:
						return LedMode.MEDIUM;
					case 4:
						return LedMode.HIGH;
					case 5:
						return LedMode.HIGHEST;
					default:
						return null;
				}
			}
		}
	}

	public final LazyValue<EnumAttribute<LedMode>> ledModes = new LazyValue<>(new androidx.camera.core.impl.d(this, 14));

	public Co2Hmi(Co2SensorDevice co2SensorDevice)
	{
		// Passes the owning sensor device and the fixed object number 1 to NetworkObject.
		super(co2SensorDevice, (byte) 1);
	}

	@Override public final NodeType getType()
	{
		return NodeType.CO2SENSOR_HMI;
	}
}
