/*
 * Describes one RF communication node on the ventilation network: it passes its gateway to
 * NetworkObject, reports its node type, and holds three attribute values in LazyValue wrappers
 * built by ComponentValueFactory. Nested enums map pairing states, RF priority, flow mode and
 * pairing commands to single protocol bytes through rawValue. The converter classes turn a
 * received byte back into the matching constant.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

/* The MileVexQ RF communication device */
public final class RfCommunicationDevice extends NetworkObject {
	
	/**
	 * Each wrapper gets a ComponentValueFactory bound to this device plus a selector: 0 here, then
	 * 2 and 3 below. The generic type names the attribute each one holds.
	 */
	public final LazyValue<BooleanAttribute> configCache = new LazyValue<>(new ComponentValueFactory(this, 0));
	public final LazyValue<EnumAttribute<RfPriority>> rfPriorityCache = new LazyValue<>(new ComponentValueFactory(this, 2));
	public final LazyValue<EnumAttribute<FlowMode>> flowModeCache = new LazyValue<>(new ComponentValueFactory(this, 3));
	
	public RfCommunicationDevice(VentilationControl gateway)
	{
		super(gateway, (byte) 1);
	}
	
	@Override
	public NodeType getType() { return NodeType.RFCOMMUNICATION; }
	
	public enum PairingState implements RawValued {
		NOTRUNNING(0x00),
		RUNNING(0x01),
		DONE(0x02),
		FAILED(0x03),
		ABORTED(0x04);
		
		private final byte value;
		
		PairingState(int value)
		{
			// The int code is narrowed to a byte; codes 0x00 to 0x04 fit, so none change sign.
			this.value = (byte) value;
		}
		
		@Override
		public byte rawValue()
		{
			return value;
		}
		
		/**
		 * Builds a new Message2 key on each call, and DONE uses a shared key rather than a
		 * pairing-specific one. The default branch runs only if a constant is added without a
		 * case, and then yields null.
		 */
		public Message2 description() {
			switch (this) {
				case NOTRUNNING: return new Message2("MileVexQPairingState.notRunning");
				case RUNNING: return new Message2("MileVexQPairingState.running");
				case DONE: return new Message2("_done");
				case FAILED: return new Message2("MileVexQPairingState.failed");
				case ABORTED: return new Message2("MileVexQPairingState.aborted");
				default: return null;
			}
		}
		
		public static final class PairingStateConverter extends ValueDecoder {
			@Override
			public Object decode(byte rawValue) {
				// Reverses rawValue: codes 0x00 to 0x04 give their constants, and any other byte,
				// such as 0x05 or a negative value, gives null, so callers must handle null.
				switch (rawValue)
				{
					default:
						return null;
					case 0x00:
						return PairingState.NOTRUNNING;
					case 0x01:
						return PairingState.RUNNING;
					case 0x02:
						return PairingState.DONE;
					case 0x03:
						return PairingState.FAILED;
					case 0x04:
						return PairingState.ABORTED;
				}
			}
		}

		
	}
	
	public enum RfPriority implements RawValued {
		ON(0x00), AUTOONLY(0x01), OFF(0x02);
		
		private final byte value;
		/**
		 * Lists every constant in declaration order, which is also raw code order 0, 1, 2.
		 */
		public final static RfPriority[] pickerValues = { ON, AUTOONLY, OFF };
		
		RfPriority(int value)
		{
			this.value = (byte) value;
		}
		
		@Override
		public byte rawValue()
		{
			return value;
		}
		
		public Message2 description() {
			switch (this) {
				case ON: return new Message2("_on");
				case AUTOONLY: return new Message2("MileVexQRFPriority.autoOnly");
				case OFF: return new Message2("_off");
				default: return null;
			}
		}
		
		public static final class RfPriorityConverter extends ValueDecoder {
			@Override
			public Object decode(byte rawValue) {
				// Bytes 0x00 to 0x02 map back to constants; for example 0x01 gives AUTOONLY and
				// 0x03 gives null.
				switch (rawValue)
				{
					default:
						return null;
					case 0x00:
						return RfPriority.ON;
					case 0x01:
						return RfPriority.AUTOONLY;
					case 0x02:
						return RfPriority.OFF;
				}
			}
		}
		
	}
	
	public enum FlowMode implements RawValued {
		FLOWPROPORTIONAL(0x00), FLOWPRESET(0x01);
		
		private final byte value;
		public final static FlowMode[] pickerValues = { FLOWPROPORTIONAL, FLOWPRESET };
		
		FlowMode(int value)
		{
			this.value = (byte) value;
		}
		
		@Override
		public byte rawValue()
		{
			return value;
		}
		
		public Message2 description() {
			switch (this) {
				case FLOWPROPORTIONAL: return new Message2("MileVexQRFFunction.flowProportional");
				case FLOWPRESET: return new Message2("MileVexQRFFunction.flowPreset");
				default: return null;
			}
		}
		
		public static final class FlowModeConverter extends ValueDecoder {
			@Override
			public Object decode(byte rawValue) {
				// 0x00 gives FLOWPROPORTIONAL, 0x01 gives FLOWPRESET, and any other byte gives
				// null.
				switch (rawValue)
				{
					default:
						return null;
					case 0x00:
						return FlowMode.FLOWPROPORTIONAL;
					case 0x01:
						return FlowMode.FLOWPRESET;
				}
			}
		}
		
	}
	
	public enum PairingCommand implements RawValued {
		/**
		 * Both codes exceed 127, so the byte cast in the constructor wraps them: 0x80 is stored as
		 * -128 and 0x81 as -127, keeping the same bit patterns.
		 */
		STARTDEVICEPAIRING(0x80), STOPDEVICEPAIRING(0x81);
		
		private final byte value;
		
		PairingCommand(int value)
		{
			this.value = (byte) value;
		}
		
		@Override
		public byte rawValue()
		{
			return value;
		}
		
	}
}
