/*
 * Holds the settings node made for a MileVexUnit and, in its nested enum, the three unit models
 * with their byte codes, description message keys and per-flow-unit airflow scale values.
 * ModelFactory maps a raw byte back to a model. The model's methods then give the maximum airflow
 * and the number of divisions and sub-divisions for the chosen flow unit. Each lookup is a nested
 * switch on model and then on flow unit, ending in a fallback value.
 */
package app.device2;

import app.milevex.ServiceNode;
import app.milevex.VentilationConfig;
import app.device.Node;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class MileVexDeviceInfo extends ServiceNode {
    public MileVexDeviceInfo(Node node) {
        super(node);
    }

    public enum MileVexModel implements RawValued {
        COMFOAIRQ350(1),
        COMFOAIRQ450(2),
        COMFOAIRQ600(3);

        /**
         * A single static decoder shared by all models, used to turn raw bytes into MileVexModel
         * values.
         */
        public static ModelFactory factory = new ModelFactory();
        private final byte value;

        private MileVexModel(int code) {
            this.value = (byte) code;
        }

        @Override
        public byte rawValue() {
            return this.value;
        }

        /**
         * The final null is reached only for a constant that has no case here, and each of the
         * three constants has one.
         */
        public Message2 description() {
            switch (this) {
                case COMFOAIRQ350:
                    return new Message2("MileVexQ350.decription");
                case COMFOAIRQ450:
                    return new Message2("MileVexQ450.decription");
                case COMFOAIRQ600:
                    return new Message2("MileVexQ600.decription");
            }
            return null;
        }

        /**
         * Picks the value by model and then by flow unit. For example, COMFOAIRQ450 in
         * L_PER_SECOND gives 140. A flow unit with no case here breaks out to the final return, so
         * the caller gets 0 rather than an error.
         */
        public int maxAirFlow(VentilationConfig.FlowUnit flowUnit) {
            switch (this) {
                case COMFOAIRQ350:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 400;
                        case L_PER_SECOND: return 120;
                    }
                    break;
                case COMFOAIRQ450:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 500;
                        case L_PER_SECOND: return 140;
                    }
                    break;
                case COMFOAIRQ600:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 600;
                        case L_PER_SECOND: return 165;
                    }
                    break;
            }
            return 0;
        }

        /**
         * Same lookup shape as maxAirFlow. For COMFOAIRQ600 it gives 12 in cubic metres per hour
         * and 5 in litres per second. Any unmatched flow unit or model gives 0.
         */
        public int divisions(VentilationConfig.FlowUnit flowUnit) {
            switch (this) {
                case COMFOAIRQ350:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 8;
                        case L_PER_SECOND: return 6;
                    }
                    break;
                case COMFOAIRQ450:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 10;
                        case L_PER_SECOND: return 7;
                    }
                    break;
                case COMFOAIRQ600:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 12;
                        case L_PER_SECOND: return 5;
                    }
                    break;
            }
            return 0;
        }

        public int subDivisions(VentilationConfig.FlowUnit flowUnit) {
            switch (this) {
                case COMFOAIRQ350:
                    switch (flowUnit) {
                        // This empty case falls through, so both flow units give 5 for
                        // COMFOAIRQ350.
                        case CUBICMETER_PER_HOUR:
                        case L_PER_SECOND: return 5;
                    }
                    break;
                case COMFOAIRQ450:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 2;
                        case L_PER_SECOND: return 5;
                    }
                    break;
                case COMFOAIRQ600:
                    switch (flowUnit) {
                        case CUBICMETER_PER_HOUR: return 2;
                        case L_PER_SECOND: return 3;
                    }
                    break;
            }
            return 0;
        }

        public static final class ModelFactory extends ValueDecoder {
            @Override
            public final Object decode(byte raw) {
                switch (raw) {
                    case 1:
                        return MileVexModel.COMFOAIRQ350;
                    case 2:
                        return MileVexModel.COMFOAIRQ450;
                    case 3:
                        return MileVexModel.COMFOAIRQ600;
                    default:
                        return MileVexModel.COMFOAIRQ350;
                }
            }
        }
    }
}
