/*
 * Describes a configuration node as eight LazyValue attributes, each built by a
 * ConfigPropertyFactory with its own index, plus the enums that encode their raw bytes and two
 * commands. Each enum's rawValue is its ordinal, except ConfigCommand, whose values are fixed.
 * Each nested converter maps a received byte back to a constant and returns null for bytes outside
 * the declared range. setWizardAction and revertToDefaults both put an enum's rawValue into a
 * one-byte payload and pass it to sendCommandWithData, wrapping the caller's Callback in a
 * ResponseCallback.
 */
package app.milevex;

import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.StringAttribute;
import app.protocol2.Callback;
import app.protocol2.RawValued;
import app.milevex.ScheduleController.FanPreset;

public final class ConfigurationNode extends NetworkObject {

	// properties
	public final LazyValue<StringAttribute> accessLevelProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 0));
	/**
	 * The factory indexes run 0, then 3 to 9, so 1 and 2 are not used by this class.
	 */
	public final LazyValue<EnumAttribute<Side>> sideProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 3));
	public final LazyValue<EnumAttribute<PickerSide>> pickerSideProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 4));
	public final LazyValue<BooleanAttribute> wizardStateProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 5));
	public final LazyValue<EnumAttribute<UserLevel2>> commissioningStepProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 6));
	public final LazyValue<EnumAttribute<FanPreset>> heatRecoveryTypeProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 7));
	public final LazyValue<BooleanAttribute> userLevelProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 8));
	public final LazyValue<EnumAttribute<HeatRecoveryType>> heatRecoveryProperty =
			new LazyValue<>(new ConfigPropertyFactory(this, 9));

	/**
	 * Only sent, never decoded here: rawValue is the ordinal, so FACTORY is 0 and
	 * USER_INCLSCHEDULER is 3, and reordering the constants changes the byte revertToDefaults
	 * sends.
	 */
	public enum AccessLevel implements app.protocol2.RawValued {
		FACTORY,
		INSTALLER,
		USER_EXCLSCHEDULER,
		USER_INCLSCHEDULER;

		private final byte value;

		AccessLevel() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	public enum Side implements app.protocol2.RawValued {
		LEFT,
		RIGHT;

		private final byte value;

		public static final class SideConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// Inverse of rawValue: 0 gives LEFT, 1 gives RIGHT, and any other byte yields
				// null, so callers must handle a missing value.
				switch (raw) {
					case 0:
						return LEFT;
					case 1:
						return RIGHT;
					default:
						return null;
				}
			}
		}

		Side() {
			value = (byte) ordinal();
		}

		/**
		 * Every declared constant has a case, so the trailing return null is reached only by the
		 * compiler's reckoning, since a switch statement does not count as covering all paths.
		 */
		public Message2 description() {
			switch (this) {
				case LEFT:
					return new Message2("_left");
				case RIGHT:
					return new Message2("_right");
			}
			return null;
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	public enum PickerSide implements app.protocol2.RawValued {
		NONE,
		LEFT,
		RIGHT;

		/**
		 * Lists all three constants, while pickerValuesFlex below omits NONE; both keep ordinal
		 * order.
		 */
		public static final PickerSide[] pickerValuesQ = new PickerSide[] { NONE, LEFT, RIGHT };

		public static final PickerSide[] pickerValuesFlex = new PickerSide[] { LEFT, RIGHT };

		public static final class PickerSideConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// Maps 0, 1 and 2 to NONE, LEFT and RIGHT, matching rawValue; bytes such as 3 or
				// -1 return null.
				switch (raw) {
					case 0:
						return NONE;
					case 1:
						return LEFT;
					case 2:
						return RIGHT;
					default:
						return null;
				}
			}
		}

		private final byte value;

		PickerSide() {
			value = (byte) ordinal();
		}

		public Message2 description() {
			switch (this) {
				case NONE:
					return new Message2("_none");
				case LEFT:
					return new Message2("_left");
				case RIGHT:
					return new Message2("_right");
			}
			return null;
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	/**
	 * The raw byte is the ordinal, from LANGUAGE at 0 to SAVECONFIG at 27, so inserting a constant
	 * mid-list shifts every later value.
	 */
	public enum CommissioningStep implements app.protocol2.RawValued {
		LANGUAGE,
		DATE,
		CONTINUECOMMISSIONING,
		PASS,
		ORIENTATION,
		DRAIN,
		DRAINNONE,
		DRAINWARNING,
		FILTER,
		PREHEATERWAIT,
		PREHEATERWARNING,
		PREHEATERCORRECT,
		FLOWUNIT,
		ALTITUDE,
		FIREPLACE,
		OPENALL,
		OPENCONFIRM,
		MAXFLOWTEST,
		MEDFLOWTEST,
		MEDFLOWREADY,
		FINETUNETEST,
		FINALTEST,
		FINALREADY,
		FINALREADYWARNING,
		FINALREADYWARNINGOK,
		FINISHED,
		ERROR,
		SAVECONFIG;

		public static final class CommissioningStepConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// Covers exactly 0 to 27 in declaration order; for example 14 gives FIREPLACE,
				// while 28 or any negative byte gives null.
				switch (raw) {
					case 0:
						return LANGUAGE;
					case 1:
						return DATE;
					case 2:
						return CONTINUECOMMISSIONING;
					case 3:
						return PASS;
					case 4:
						return ORIENTATION;
					case 5:
						return DRAIN;
					case 6:
						return DRAINNONE;
					case 7:
						return DRAINWARNING;
					case 8:
						return FILTER;
					case 9:
						return PREHEATERWAIT;
					case 10:
						return PREHEATERWARNING;
					case 11:
						return PREHEATERCORRECT;
					case 12:
						return FLOWUNIT;
					case 13:
						return ALTITUDE;
					case 14:
						return FIREPLACE;
					case 15:
						return OPENALL;
					case 16:
						return OPENCONFIRM;
					case 17:
						return MAXFLOWTEST;
					case 18:
						return MEDFLOWTEST;
					case 19:
						return MEDFLOWREADY;
					case 20:
						return FINETUNETEST;
					case 21:
						return FINALTEST;
					case 22:
						return FINALREADY;
					case 23:
						return FINALREADYWARNING;
					case 24:
						return FINALREADYWARNINGOK;
					case 25:
						return FINISHED;
					case 26:
						return ERROR;
					case 27:
						return SAVECONFIG;
					default:
						return null;
				}
			}
		}

		private final byte value;

		CommissioningStep() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	public enum HeatRecoveryType implements app.protocol2.RawValued {
		HRV,
		ERV;

		public static final class HeatRecoveryTypeConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// HRV for 0, ERV for 1, null for anything else.
				switch (raw) {
					case 0:
						return HRV;
					case 1:
						return ERV;
					default:
						return null;
				}
			}
		}

		private final byte value;

		HeatRecoveryType() {
			value = (byte) ordinal();
		}

		public Message2 description() {
			switch (this) {
				case HRV:
					return new Message2("MileVexQ.HeatRecoveryType.HRV");
				case ERV:
					return new Message2("MileVexQ.HeatRecoveryType.ERV");
			}
			return null;
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	public enum UserLevel2 implements app.protocol2.RawValued {
		BASIC,
		ADVANCED,
		INSTALLER;

		private final byte value;

		public static final class UserLevelConverter extends ValueDecoder {

			@Override
			public Object decode(byte raw) {
				// BASIC, ADVANCED and INSTALLER for 0 to 2, null otherwise.
				switch (raw) {
					case 0:
						return BASIC;
					case 1:
						return ADVANCED;
					case 2:
						return INSTALLER;
					default:
						return null;
				}
			}
		}

		UserLevel2() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	/**
	 * Has no converter; setWizardAction sends its ordinal: ABORT 0, FINISH 1, STOPSAVE 2, START 3.
	 */
	public enum WizardAction implements app.protocol2.RawValued {
		ABORT,
		FINISH,
		STOPSAVE,
		START;

		private final byte value;

		WizardAction() {
			value = (byte) ordinal();
		}

		@Override
		public byte rawValue() {
			return value;
		}
	}

	/**
	 * Values above 127 do not fit a signed byte, so the cast wraps them: 128 is stored as -128 and
	 * 130 as -126, keeping the bit patterns 0x80 and 0x82.
	 */
	public enum ConfigCommand implements RawValued {
		REVERTTODEFAULTS(128),
		COMMISSIONINGWIZARDEVENT(130);

		private final byte value;

		ConfigCommand(int value) {
			this.value = (byte) value;
		}

		@Override
		public byte rawValue() {
			return this.value;
		}
	}

	public ConfigurationNode(VentilationControl ventilationControl) {
		super(ventilationControl, (byte) 1);
	}

	@Override
	public NodeType getType() {
		return NodeType.NODECONFIGURATION;
	}

	/**
	 * For START the payload is {3}. The ResponseCallback gets index 0 here, where revertToDefaults
	 * uses index 1.
	 */
	public void setWizardAction(WizardAction wizardAction, Callback callback) {
		byte[] dst = new byte[1];
		dst[0] = wizardAction.rawValue();
		this.sendCommandWithData(
				ConfigCommand.COMMISSIONINGWIZARDEVENT, dst, new ResponseCallback(this, callback, 0));
	}

	/**
	 * Same pattern with REVERTTODEFAULTS; for example INSTALLER sends {1}.
	 */
	public void revertToDefaults(AccessLevel accessLevel, Callback callback) {
		byte[] bytes = new byte[1];
		bytes[0] = accessLevel.rawValue();
		sendCommandWithData(
				ConfigCommand.REVERTTODEFAULTS, bytes, new ResponseCallback(this, callback, 1));
	}
}
