package device.comfoairflex;

import app.device.Node;
import app.milevex.ServiceNode;
import app.milevex.VentilationConfig;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

/**
 * Settings node for MileVexFlex units. Model describes the hardware limits used by the flow
 * dialog.
 */
public final class MileVexFlexSettings extends ServiceNode {
	// region Constructors

	public MileVexFlexSettings(Node device) {
		super(device);
	}

	// endregion

	// region Static and inner classes

	/**
	 * Hardware model of the MileVexFlex device.
	 */
	public enum Model implements RawValued {
		// region Values defined in declaration order

		COMFOAIRFLEX250_85W(1),
		/**
		 * Raw values must stay in step with ModelFactory.decode, which maps bytes back to
		 * constants.
		 */
		COMFOAIRFLEX350_115W(2),
		COMFOAIRFLEX350_85W(3);

		// endregion

		// region Members defined in declaration order

		private final byte value;

		// endregion

		// region Constructors

		Model(int value) {
			// The values fit in a byte, so the cast loses nothing.
			this.value = (byte)value;
		}

		// endregion

        // region Methods implementing RawValued interface

        @Override
        public byte rawValue() {
            return value;
        }

        // endregion

        // region Methods implementing get/setters

		public Message2 description() {
			// Both 350 variants share one description. A constant added without a case here gets
			// null.
			switch (this) {
				case COMFOAIRFLEX250_85W:
					return new Message2("MileVexFlex250.description");

				case COMFOAIRFLEX350_115W:
				case COMFOAIRFLEX350_85W:
					return new Message2("MileVexFlex350.description");

				default:
					return null;
			}
		}

		/**
		 * Specifies the number of slider divisions to use in the air flow dialog
		 *
		 * @param flowUnit air flow unit to use
		 * @return number of slider division for top level
		 */
		public int divisions(VentilationConfig.FlowUnit flowUnit) {
			// Divisions split the maximum flow evenly. Example: the 250 model gives 250/5 = 50
			// m³/h or 70/7 = 10 l/s per division, and the 350 models give 350/7 = 50 or 100/5 =
			// 20. An unknown unit returns 0, so callers must not divide by it.
			switch (this) {
				case COMFOAIRFLEX250_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
							return 5;

						case L_PER_SECOND:
							return 7;

						default:
							return 0;
					}
				case COMFOAIRFLEX350_115W:
				case COMFOAIRFLEX350_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
							return 7;

						case L_PER_SECOND:
							return 5;

						default:
							return 0;
					}
				default:
					return 0;
			}
		}

		/**
		 * Specifies the maximum air flow rate supported
		 *
		 * @param flowUnit air flow unit to use
		 * @return maximum air flow in the given unit
		 */
		public int maxAirFlow(VentilationConfig.FlowUnit flowUnit) {
			// These limits pair with divisions(); changing one changes the per-division step.
			switch (this) {
				case COMFOAIRFLEX250_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
							return 250;

						case L_PER_SECOND:
							return 70;

						default:
							return 0;
					}
				case COMFOAIRFLEX350_115W:
				case COMFOAIRFLEX350_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
							return 350;

						case L_PER_SECOND:
							return 100;

						default:
							return 0;
					}
				default:
					return 0;
			}
		}

		/**
		 * Specifies the number of slider sub divisions to use in flow dialog
		 *
		 * @param flowUnit air flow unit to use
		 * @return number of sub division between level
		 */
		public int subDivisions(VentilationConfig.FlowUnit flowUnit) {
			// Known units always give 5. Any other unit gives 0.
			switch (this) {
				case COMFOAIRFLEX250_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
						case L_PER_SECOND:
							return 5;

						default:
							return 0;
					}
				case COMFOAIRFLEX350_115W:
				case COMFOAIRFLEX350_85W:
					switch (flowUnit) {
						case CUBICMETER_PER_HOUR:
						case L_PER_SECOND:
							return 5;

						default:
							return 0;
					}
				default:
					return 0;
			}
		}

		// endregion

		// region Static and member classes

		/**
		 * Decodes model type of MileVexFlex device from read response data.
		 */
		public static final class ModelFactory extends ValueDecoder {

			// region Methods implementing ValueDecoder

			@Override
			public final Object decode(byte data) {
				// Any unlisted byte, including 0 or negatives, falls back to the 250 model rather
				// than null.
				switch (data) {
					case 2:
						return Model.COMFOAIRFLEX350_115W;

					case 3:
						return Model.COMFOAIRFLEX350_85W;

					case 1:
					default:
						return Model.COMFOAIRFLEX250_85W;
				}
			}

			// endregion
		}

        // endregion

		// region Static members

		/**
		 * Decoder for this enum type
		 */
		public static ModelFactory factory = new ModelFactory();

		// endregion
	}

	// endregion
}
