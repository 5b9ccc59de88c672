/*
 * Abstract base for service-register nodes. It holds three read-only string attributes built by
 * ValueFactory, plus the enums that encode and decode operational state, operation mode and
 * mode-switch commands. OperationalState and OperationMode share their first six constants and raw
 * values 0 to 5 and differ from 6 to 8. Both converters fall back to INITIALIZATION for unknown
 * bytes rather than null.
 */
package app.milevex;

import app.device.Node;
import app.injection.LazyValue;
import app.injection.ValueDecoder;
import app.attribute.StringAttribute;
import app.nodes.NodeRegisters;
import app.protocol2.RawValued;

public abstract class ServiceNode extends NodeRegisters {

	/**
	 * The factory indexes are 0, 3 and 5. ValueFactory has no case for 5, so serviceModeValue
	 * comes from its default branch.
	 */
	public final LazyValue<StringAttribute> accessLevelValue =
			new LazyValue<>(new ValueFactory(this, 0));
	public final LazyValue<StringAttribute> operationalModeValue =
			new LazyValue<>(new ValueFactory(this, 3));
	public final LazyValue<StringAttribute> serviceModeValue =
			new LazyValue<>(new ValueFactory(this, 5));

	public ServiceNode(Node owner) {
		super(owner);
	}

	public enum OperationalState implements RawValued {
		INITIALIZATION,
		NORMALOPERATION,
		FILTERWIZARD,
		COMMISSIONINGWIZARD,
		SUPPLIERFACTORY,
		ZEHNDERFACTORY,
		RECOVERYMODE,
		ZENSADEX,
		SELFTEST;

		private final byte value;

		public static final class OperationalStateConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// Unknown bytes, for example 9 or -1, decode to INITIALIZATION, so this converter
				// never returns null.
				switch (raw) {
					case 0:
						return INITIALIZATION;
					case 1:
						return NORMALOPERATION;
					case 2:
						return FILTERWIZARD;
					case 3:
						return COMMISSIONINGWIZARD;
					case 4:
						return SUPPLIERFACTORY;
					case 5:
						return ZEHNDERFACTORY;
					case 6:
						return RECOVERYMODE;
					case 7:
						return ZENSADEX;
					case 8:
						return SELFTEST;
					default:
						return INITIALIZATION;
				}
			}
		}

		OperationalState() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	/**
	 * 129, 130 and 131 wrap to the bytes -127, -126 and -125.
	 */
	public enum ModeCommand implements app.protocol2.RawValued {
		ENTERFACTORYMODE(129),
		ENTEROPERATIONALMODE(130),
		ENTERSERVICEMODE(131);

		private final byte value;

		ModeCommand(int value) {
			this.value = (byte) value;
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	/**
	 * Bytes 6 to 8 mean STANDBY, AWAY and DFC here, where OperationalState has RECOVERYMODE,
	 * ZENSADEX and SELFTEST, so the same byte decodes differently depending on the converter used.
	 */
	public enum OperationMode implements RawValued {
		INITIALIZATION,
		NORMALOPERATION,
		FILTERWIZARD,
		COMMISSIONINGWIZARD,
		SUPPLIERFACTORY,
		ZEHNDERFACTORY,
		STANDBY,
		AWAY,
		DFC;

		public static final class OperationModeConverter extends ValueDecoder {
			@Override
			public Object decode(byte raw) {
				switch (raw) {
					case 0:
						return INITIALIZATION;
					case 1:
						return NORMALOPERATION;
					case 2:
						return FILTERWIZARD;
					case 3:
						return COMMISSIONINGWIZARD;
					case 4:
						return SUPPLIERFACTORY;
					case 5:
						return ZEHNDERFACTORY;
					case 6:
						return STANDBY;
					case 7:
						return AWAY;
					case 8:
						return DFC;
					default:
						return INITIALIZATION;
				}
			}
		}

		private final byte value;

		OperationMode() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}
}
