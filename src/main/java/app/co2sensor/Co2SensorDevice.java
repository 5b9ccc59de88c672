/*
 * Represents a CO2 sensor node, identified as ProductId.CO2SENSOR. It supplies the node framework
 * with its settings registers (Co2Settings), its error table (Co2ErrorMessages) and a lazily built
 * Co2Hmi. getRelay maps the sensor's current value to a Zone and picks the gateway session relay
 * for that zone through the zone's channel number.
 */
package app.co2sensor;

import app.co2.model.Co2ErrorMessages;
import app.co2.model.Co2Hmi;
import app.co2.model.Co2Settings;
import app.device.Node;
import app.device.NodeConnectHandler;
import app.device.NodeManager;
import app.device.Zone;
import app.injection.LazyValue;
import app.nodes.ErrorRegister;
import app.nodes.NodeRegisters;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

public final class Co2SensorDevice extends Node
{
	public final LazyValue<Co2Hmi> hmi;

	public Co2SensorDevice(NodeManager nodeManager, byte br_num, byte maxQueryAttempts)
	{
		super(nodeManager, br_num, maxQueryAttempts);

		// The provider receives this device, so the Co2Hmi it creates is bound to this sensor.
		this.hmi = new LazyValue<>(new Co2HmiProvider(this));
	}

	public final BehaviorRelay<Optional<Integer>> getRelay()
	{
		// Reads the current state value, using 0 when it is empty, and keeps only the low byte, so
		// 300 becomes 44.
		byte settingValue = ((Integer) nodeState.getValue().lazyState.getValue().current.getValue().orElse(0)).byteValue();

		Zone zone = Zone.factory.fromByte(settingValue);
		// A value that Zone.factory does not recognise gives no zone, and callers then receive
		// null rather than a relay.
		if (zone == null)
		{
			return null;
		}

		// each zone is served by one of eight channels
		switch (zoneRelays.get(zone).getValue().intValue())
		{
			case 0:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandV1.getValue().relayFor(zone);
			case 1:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandW1.getValue().relayFor(zone);
			case 2:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandX1.getValue().relayFor(zone);
			case 3:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandY1.getValue().relayFor(zone);
			case 4:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandZ1.getValue().relayFor(zone);
			case 5:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandA1.getValue().relayFor(zone);
			case 6:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandB1.getValue().relayFor(zone);
			case 7:
				return (BehaviorRelay) gateway.sessionHandler.metadataCommandC1.getValue().relayFor(zone);
		}

		// Reached when the channel number lies outside 0 to 7.
		return null;
	}

	@Override public final ProductId getProductId()
	{
		return ProductId.CO2SENSOR;
	}

	@Override public final void acknowledge(NodeConnectHandler handler)
	{
		// Reports a successful acknowledgement at once, without exchanging anything with the node.
		handler.onResult(true);
	}

	@Override public final NodeRegisters createSettings()
	{
		return new Co2Settings(this);
	}

	@Override public final ErrorRegister createStatus()
	{
		return new Co2ErrorMessages(this);
	}
}
