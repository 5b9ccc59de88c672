/*
 * Maps a one-byte register to a typed enum-like value. parseValue reads an unsigned 8-bit number
 * through IntegerCodec, turns it into T with the supplied ValueDecoder and publishes the result in
 * the relay. serialize writes the stored item's rawValue back as an unsigned 8-bit number, which
 * needs a value in the relay first.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.google.common.collect.ImmutableMap;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.ConfigNumberType;
import app.domain.IntegerCodec;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

import java.util.EnumSet;

import org.javatuples.Pair;
import org.javatuples.Sextet;

public final class EnumAttribute<T extends RawValued> extends NodeProperty {
    public final ValueDecoder<T> converter;
    public final BehaviorRelay<Optional<T>> value;


    @Override
    public final Pair<Boolean, Integer> parseValue(byte[] registerBytes, int valueOffset, EnumSet<NetworkObject.RefreshMode> refreshMode){
        Sextet<Boolean, Integer, Integer, Integer, Integer, Integer> decode = IntegerCodec.decode(registerBytes, valueOffset, refreshMode, ConfigNumberType.CN_UINT8);
        if (((Boolean)decode.getValue0()).booleanValue()) {
            // The cast keeps only the low 8 bits. A decoded 200, for example, reaches the
            // converter as the signed byte -56. A null from the converter leaves the relay empty.
            byte rawValue = (byte) ((Integer) decode.getValue2()).intValue();
            this.value.accept(Optional.ofNullable((T) this.converter.decode(rawValue)));
            return Pair.with(Boolean.TRUE, (Integer) decode.getValue1());
        }
        return Pair.with(Boolean.FALSE, Integer.valueOf(0));
    }

    @Override
    public final byte[] serialize() {
        BehaviorRelay<Optional<T>> relay = this.value;
        if (relay.getValue().isPresent()) {
            // The value is encoded as CN_UINT8, so the raw value is expected to fit in one
            // unsigned byte.
            return IntegerCodec.encode((int) relay.getValue().get().rawValue(), ConfigNumberType.CN_UINT8);
        }
        throw new IllegalArgumentException("set actualValue before calling setValue");
    }

    /**
     * Passes stepDefined false and no ImmutableMap to the full constructor.
     */
    public EnumAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode, ValueDecoder<T> converter) {
        this(node, false, registerLocation, accessMode, null, converter);
    }

    /**
     * Same as the four-argument form except that stepDefined is true.
     */
    public EnumAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode, ValueDecoder<T> converter, int type) {
        this(node, true, registerLocation, accessMode, null, converter);
    }

    /**
     * The before map is handed to NodeProperty unchanged. The relay starts as an empty Optional.
     */
    public EnumAttribute(NetworkObject node, boolean stepDefined, byte registerLocation, NetworkObject.AccessMode accessMode, ImmutableMap before, ValueDecoder<T> converter) {
        super(node, stepDefined, registerLocation, accessMode, before);
        this.value = BehaviorRelay.createDefault(Optional.empty());
        this.converter = converter;
    }
}
