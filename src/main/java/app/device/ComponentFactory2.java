/*
 * Acts as both a LazyValue factory and a RequestCounter callback, with one int index choosing the
 * behavior in each role. As a callback, deliver passes an incoming d message to one of the
 * ConnectionSession's lazily held commands or list caches. As a factory, get builds a new codec
 * bound to the session's context, chosen by width: 8-bit with a converter, integer of a
 * ConfigNumberType, 16-bit, percentage, or 64-bit. The two switches are separate, so an index
 * names one target in deliver and a different codec in get.
 */
package app.device;

import app.injection.LazyValue;
import app.callbacks.VentilationControl;
import app.codec.Int16Codec;
import app.codec.Int64RefCodec;
import app.codec.IntegerCodec;
import app.codec.PercentageCodec;
import app.codec.Uint8RefCodec;
import app.milevex.ConfigurationNode;
import app.milevex.ScheduleController;
import app.milevex.ServiceNode;
import app.milevex.VentilationConfig;
import app.domain.ConfigNumberType;

/**
 * One instance exists per index; the same stored index drives both switches, which map their
 * values independently.
 */
public final class ComponentFactory2 implements LazyValue.Factory, RequestCounter.Callback {
    /**
     * In deliver, values 0 to 28 have their own cases and anything else reaches dataByteD1; get
     * has its own, sparser set of cases.
     */
    public final int index;
    /**
     * Supplies the lazily created targets for deliver and the context handed to every codec built
     * in get.
     */
    public final ConnectionSession registry;

    public ComponentFactory2(ConnectionSession registry, int index) {
        this.index = index;
        this.registry = registry;
    }

    @Override
    public void deliver(androidx.camera.core.impl.d message) {
        int index = this.index;
        ConnectionSession registry = this.registry;
        switch (index) {
            case 0:
                // Each getValue builds its target through that LazyValue's factory on first use,
                // so the first message for an index may construct the target before read runs.
                registry.stateCommand.getValue().read(message);
                break;
            case 1:
                registry.timeoutCommand.getValue().read(message);
                break;
            case 2:
                registry.valueCommandA.getValue().read(message);
                break;
            case 3:
                registry.valueCommandD.getValue().read(message);
                break;
            case 4:
                registry.valueCommandB.getValue().read(message);
                break;
            case 5:
                registry.valueCommandC.getValue().read(message);
                break;
            case 6:
                registry.valueCommandE.getValue().read(message);
                break;
            case 7:
                registry.flagCommandO.getValue().read(message);
                break;
            case 8:
                registry.flagCommandM.getValue().read(message);
                break;
            case 9:
                registry.groupListCache.getValue().read(message);
                break;
            case 10:
                registry.featureListCache.getValue().read(message);
                break;
            case 11:
                registry.valueCommandS.getValue().read(message);
                break;
            case 12:
                registry.serviceEventCommandA.getValue().read(message);
                break;
            case 13:
                registry.serviceSupplierList.getValue().read(message);
                break;
            case 14:
                registry.nodeListCache.getValue().read(message);
                break;
            case 15:
                registry.serviceEventCommandI.getValue().read(message);
                break;
            case 16:
                registry.serviceEventCommandJ.getValue().read(message);
                break;
            case 17:
                registry.valueCommandG.getValue().read(message);
                break;
            case 18:
                registry.valueCommandI.getValue().read(message);
                break;
            case 19:
                registry.pathListCache.getValue().read(message);
                break;
            case 20:
                registry.valueCommandK.getValue().read(message);
                break;
            case 21:
                registry.valueCommandM.getValue().read(message);
                break;
            case 22:
                registry.valueCommandO.getValue().read(message);
                break;
            case 23:
                registry.attributeListCache.getValue().read(message);
                break;
            case 24:
                registry.valueCommandQ.getValue().read(message);
                break;
            case 25:
                registry.eventListCache.getValue().read(message);
                break;
            case 26:
                registry.serviceEventCommand.getValue().read(message);
                break;
            case 27:
                registry.serviceListCache.getValue().read(message);
                break;
            case 28:
                registry.serviceCommandV.getValue().read(message);
                break;
            // Catches index 29 and above as well as any negative index.
            default:
                registry.dataByteD1.getValue().read(message);
        }
    }

    @Override
    public Object get() {
        int index = this.index;
        ConnectionSession registry = this.registry;
        switch (index) {
            case 0:
                // Calling getClass throws NullPointerException when registry is null, before any
                // codec is built; the returned class is not used.
                registry.getClass();
                // Index 0 gives an 8-bit codec for number 16 with an operation mode converter;
                // indices 1 and 2 follow the same pattern with 224 and 225.
                return new Uint8RefCodec(16, registry.context, new ServiceNode.OperationMode.OperationModeConverter());
            case 1:
                registry.getClass();
                return new Uint8RefCodec(224, registry.context, new VentilationConfig.FlowUnit.FlowUnitConverter());
            case 2:
                registry.getClass();
                return new Uint8RefCodec(225, registry.context, new VentilationConfig.OverrulingState.OverrulingStateConverter());
            case 3:
                registry.getClass();
                return new IntegerCodec(226, ConfigNumberType.CN_UINT16, registry.context);
            case 4:
                registry.getClass();
                return new PercentageCodec(227, registry.context);
            case 5:
                registry.getClass();
                return new PercentageCodec(228, registry.context);
            // Index 7 builds a 64-bit codec with a constraint-bits converter and, unlike the other
            // cases, passes no leading number.
            case 7:
                registry.getClass();
                return new Int64RefCodec(registry.context, new VentilationConfig.ConstraintBits.ConstraintBitsConverter());
            case 9:
                registry.getClass();
                return new Uint8RefCodec(257, registry.context, new ConfigurationNode.CommissioningStep.CommissioningStepConverter());
            case 11:
                registry.getClass();
                // The number is the BYPASS preset's raw value plus 48; index 22 uses the same
                // preset value plus 64 with a fan mode factory.
                return new IntegerCodec(VentilationControl.Preset.BYPASS.rawValue() + 48, ConfigNumberType.CN_UINT8, registry.context);
            case 12:
                registry.getClass();
                // Temperature codecs use 272 plus the sensor's raw value, so each sensor gets its
                // own number within that block.
                return new Int16Codec(VentilationControl.TemperatureSensor.EXTRACT_T11.rawValue() + 272, registry.context);
            case 13:
                registry.getClass();
                return new Int16Codec(VentilationControl.TemperatureSensor.EXHAUST_T12.rawValue() + 272, registry.context);
            case 16:
                registry.getClass();
                return new Int16Codec(VentilationControl.TemperatureSensor.SUPPLY_T22.rawValue() + 272, registry.context);
            case 18:
                registry.getClass();
                // Humidity codecs use 288 plus the sensor's raw value and decode as percentages.
                return new PercentageCodec(VentilationControl.HumiditySensor.EXTRACT_H11.rawValue() + 288, registry.context);
            case 19:
                registry.getClass();
                return new PercentageCodec(VentilationControl.HumiditySensor.EXHAUST_H12.rawValue() + 288, registry.context);
            case 20:
                registry.getClass();
                return new PercentageCodec(VentilationControl.HumiditySensor.OUTDOOR_H20.rawValue() + 288, registry.context);
            case 22:
                registry.getClass();
                return new Uint8RefCodec(VentilationControl.Preset.BYPASS.rawValue() + 64, registry.context, new ScheduleController.FanMode.FanModeFactory());
            case 23:
                registry.getClass();
                return new PercentageCodec(VentilationControl.HumiditySensor.SUPPLY_H22.rawValue() + 288, registry.context);
            case 26:
                registry.getClass();
                // Zone codecs use 368 plus the zone class raw value, read as unsigned 8-bit
                // integers.
                return new IntegerCodec(VentilationControl.ZoneClass.A1.rawValue() + 368, ConfigNumberType.CN_UINT8, registry.context);
            case 27:
                registry.getClass();
                return new IntegerCodec(VentilationControl.ZoneClass.A2.rawValue() + 368, ConfigNumberType.CN_UINT8, registry.context);
            case 28:
                registry.getClass();
                return new IntegerCodec(VentilationControl.ZoneClass.A3.rawValue() + 368, ConfigNumberType.CN_UINT8, registry.context);
            // Every index without its own case (6, 8, 10, 14, 15, 17, 21, 24, 25, 29 and above, or
            // negative) builds the A4 zone codec.
            default:
                registry.getClass();
                return new IntegerCodec(VentilationControl.ZoneClass.A4.rawValue() + 368, ConfigNumberType.CN_UINT8, registry.context);
        }
    }
}
