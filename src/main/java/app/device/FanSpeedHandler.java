/*
 * Plays three roles around a ConnectionSession and an int index. As a protocol callback, onResult
 * reacts to an enabled flag. As a RequestCounter callback, deliver forwards a d message to one of
 * the session's lazily created commands or caches. As a LazyValue factory, get builds a boolean,
 * 16-bit, percentage or integer codec on the session's context. The index chooses independently in
 * deliver and get, and onResult ignores it.
 */
package app.device;

import android.util.Log;

import app.injection.LazyValue;
import app.protocol2.Callback;
import app.registration.CodecRegistration;
import app.codec.BoolCodec;
import app.codec.Int16Codec;
import app.codec.IntegerCodec;
import app.codec.PercentageCodec;
import app.domain.ConfigNumberType;
import app.callbacks.VentilationControl;

public final class FanSpeedHandler implements LazyValue.Factory, RequestCounter.Callback, Callback {
    public final int index;
    public final ConnectionSession registry;

    public FanSpeedHandler(ConnectionSession registry, int index) {
        this.index = index;
        this.registry = registry;
    }

    @Override
    public void onResult(boolean enabled) {
        // The log line is written for both values of enabled; only the read below depends on the
        // flag.
        Log.d("CW", "register f22SupplyFan_fanSpeed");
        if (enabled) {
            // getValue creates valueCommandK2 on first use, then passes it a new CodecRegistration
            // built with 0x11.
            this.registry.valueCommandK2.getValue().read(new CodecRegistration(0x11));
        }
    }

    @Override
    public void deliver(androidx.camera.core.impl.d message) {
        int index = this.index;
        final ConnectionSession registry = this.registry;
        switch (index) {
            case 0:
                // Each case resolves its target through LazyValue.getValue, so the first delivery
                // for an index may construct the target before read runs.
                registry.dataByteG1.getValue().read(message);
                break;
            case 1:
                registry.dataByteK1.getValue().read(message);
                break;
            case 2:
                registry.dataCommandY.getValue().read(message);
                break;
            case 3:
                registry.dataCommandZ.getValue().read(message);
                break;
            case 4:
                registry.dataCommandA1.getValue().read(message);
                break;
            case 5:
                registry.dataCommandB1.getValue().read(message);
                break;
            case 6:
                registry.dataCommandM.getValue().read(message);
                break;
            case 7:
                registry.dataListCache.getValue().read(message);
                break;
            case 8:
                registry.fileListCache.getValue().read(message);
                break;
            case 9:
                registry.valueCommandM2.getValue().read(message);
                break;
            case 10:
                registry.valueCommandJ2.getValue().read(message);
                break;
            case 11:
                registry.dataFloatN.getValue().read(message);
                break;
            case 12:
                registry.valueCommandC2.getValue().read(message);
                break;
            case 13:
                registry.valueCommandG2.getValue().read(message);
                break;
            case 14:
                registry.valueCommandD2.getValue().read(message);
                break;
            case 15:
                registry.requestListCache.getValue().read(message);
                break;
            case 16:
                registry.valueCommandF2.getValue().read(message);
                break;
            case 17:
                registry.valueCommandH2.getValue().read(message);
                break;
            case 18:
                registry.arrayCommandP.getValue().read(message);
                break;
            case 19:
                registry.valueCommandB2.getValue().read(message);
                break;
            case 20:
                registry.valueCommandZ2.getValue().read(message);
                break;
            case 21:
                registry.resultListCache.getValue().read(message);
                break;
            // Covers index 22 and above as well as any negative index.
            default:
                registry.valueCommandX2.getValue().read(message);
        }
    }

    @Override
    public Object get() {
        ConnectionSession registry = this.registry;
        // A single getClass call before the switch throws NullPointerException for a null
        // registry, whatever the index, before any codec is built.
        registry.getClass();
        switch (this.index) {
            case 0:
                // The fixed numbers come in small groups: 384 and 386, 400 to 402, 416 to 419, and
                // 1297 to 1304 for the boolean codecs of indices 20 to 27 (except 25) and the
                // default.
                return new Int16Codec(384, registry.context);
            case 2:
                return new BoolCodec(386, registry.context);
            case 3:
                // This number is the BYPASS raw value plus 80, read as 32-bit; index 14 adds 320
                // (16-bit) and index 25 adds 336 (32-bit).
                return new IntegerCodec(VentilationControl.Preset.BYPASS.rawValue() + 80, ConfigNumberType.CN_UINT32, registry.context);
            case 4:
                return new Int16Codec(400, registry.context);
            case 5:
                return new PercentageCodec(401, registry.context);
            case 6:
                return new BoolCodec(402, registry.context);
            case 7:
                return new Int16Codec(416, registry.context);
            case 8:
                return new Int16Codec(417, registry.context);
            case 9:
                return new PercentageCodec(418, registry.context);
            case 10:
                return new BoolCodec(419, registry.context);
            case 14:
                return new IntegerCodec(VentilationControl.Preset.BYPASS.rawValue() + 320, ConfigNumberType.CN_UINT16, registry.context);
            case 20:
                return new BoolCodec(1297, registry.context);
            case 21:
                return new BoolCodec(1298, registry.context);
            case 22:
                return new BoolCodec(1299, registry.context);
            case 23:
                return new BoolCodec(1300, registry.context);
            case 24:
                return new BoolCodec(1301, registry.context);
            case 25:
                return new IntegerCodec(VentilationControl.Preset.BYPASS.rawValue() + 336, ConfigNumberType.CN_UINT32, registry.context);
            case 26:
                return new BoolCodec(1302, registry.context);
            case 27:
                return new BoolCodec(1303, registry.context);
            // Every index without its own case (1, 11 to 13, 15 to 19, 28 and above, or negative)
            // builds the boolean codec for 1304.
            default:
                return new BoolCodec(1304, registry.context);
        }
    }
}
