/*
 * Stores a fixed-length text register in an observable relay. parseValue decodes the text through
 * StringCodec using the configured length, and serialize encodes the stored string back.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.StringCodec;

import java.util.EnumSet;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public final class StringAttribute extends NodeProperty {
    public final int length;
    public final BehaviorRelay<Optional<String>> value;

    @Override
    public final Pair<Boolean, Integer> parseValue(byte[] registerBytes, int valueOffset, EnumSet<NetworkObject.RefreshMode> refreshMode){
        // The length field is passed to the codec as the size of the text field to read at the
        // offset.
        Triplet<Boolean, Integer, String> decode = StringCodec.decode(registerBytes, valueOffset, refreshMode, this.length);
        if (((Boolean)decode.getValue0()).booleanValue()) {
            this.value.accept(Optional.ofNullable((String) decode.getValue2()));
            return Pair.with(Boolean.TRUE, (Integer) decode.getValue1());
        }
        // On a failed decode the relay is left unchanged.
        return Pair.with(Boolean.FALSE, Integer.valueOf(0));
    }

    public StringAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode, int length) {
        super(node, false, registerLocation, accessMode, null);
        this.value = BehaviorRelay.createDefault(Optional.empty());
        this.length = length;
    }

    @Override
    public final byte[] serialize() {
        // When no string is stored, null is passed to the encoder.
        return StringCodec.encode(this.value.getValue().orElse(null));
    }
}
