/*
 * Keeps one boolean register value of a network node in an observable relay. parseValue decodes
 * the value from register bytes through BoolCodec and publishes it, and serialize turns the stored
 * value back into one byte for a write. The relay starts empty, so serialize needs a present value
 * first.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.BoolCodec;

import java.util.EnumSet;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public final class BooleanAttribute extends NodeProperty {
    public final BehaviorRelay<Optional<Boolean>> value;

    @Override
    public final Pair<Boolean, Integer> parseValue(byte[] registerBytes, int valueOffset, EnumSet<NetworkObject.RefreshMode> refreshMode){
        Triplet<Boolean, Integer, Boolean> decode = BoolCodec.decode(registerBytes, valueOffset, refreshMode);
        // On a successful decode, the third tuple element is published and the second, the byte
        // count consumed, is returned. Otherwise the result is (false, 0) and the relay keeps its
        // old value.
        if (((Boolean)decode.getValue0()).booleanValue()) {
            this.value.accept(Optional.ofNullable((Boolean) decode.getValue2()));
            return Pair.with(Boolean.TRUE, (Integer) decode.getValue1());
        }
        return Pair.with(Boolean.FALSE, Integer.valueOf(0));
    }
    public BooleanAttribute(NetworkObject node, boolean stepDefined, byte registerLocation, NetworkObject.AccessMode accessMode) {
        super(node, stepDefined, registerLocation, accessMode, null);
        this.value = BehaviorRelay.createDefault(Optional.empty());
    }

    @Override
    public final byte[] serialize() {
        Boolean actualValue = this.value.getValue().orElse(null);
        if (actualValue != null) {
            // true is written as 1 and false as 0.
            return new byte[]{actualValue.booleanValue() ? (byte) 1 : 0};
        }
        throw new IllegalArgumentException("set actualValue before calling setValue");
    }
}
