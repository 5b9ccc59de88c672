/*
 * Holds an integer register together with its optional range and step, one relay each for current,
 * minimum, maximum and step. parseValue decodes with the configured ConfigNumberType through
 * IntegerCodec and updates only the parts the codec returned. serialize encodes the current value
 * with the same type. SignedInt16Attribute, TemperatureAttribute, UInt16Attribute and
 * UInt8Attribute build on this by fixing the number type.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.google.common.collect.ImmutableMap;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.ConfigNumberType;
import app.domain.IntegerCodec;

import java.util.EnumSet;

import org.javatuples.Pair;
import org.javatuples.Sextet;

public class MultiIntAttribute extends NodeProperty {
    public final BehaviorRelay<Optional<Integer>> current;
    public final ConfigNumberType dataType;
    public final BehaviorRelay<Optional<Integer>> maximum;
    public final BehaviorRelay<Optional<Integer>> minimum;
    public final BehaviorRelay<Optional<Integer>> step;

    @Override
    public final Pair<Boolean, Integer> parseValue(byte[] registerBytes, int valueOffset, EnumSet<NetworkObject.RefreshMode> refreshMode){
        // Tuple layout used below: success flag, bytes consumed, then current, minimum, maximum
        // and step.
        Sextet<Boolean, Integer, Integer, Integer, Integer, Integer> decode = IntegerCodec.decode(registerBytes, valueOffset, refreshMode, this.dataType);
        if (((Boolean)decode.getValue0()).booleanValue()) {
            // A null element means that part was not decoded. Its relay keeps the previous value,
            // so a current-only refresh does not erase a range read earlier.
            if (((Integer)decode.getValue2()) != null) {
                this.current.accept(Optional.of((Integer)decode.getValue2()));
            }
            if (((Integer)decode.getValue3()) != null) {
                this.minimum.accept(Optional.of((Integer)decode.getValue3()));
            }
            if (((Integer)decode.getValue4()) != null) {
                this.maximum.accept(Optional.of((Integer)decode.getValue4()));
            }
            if (((Integer)decode.getValue5()) != null) {
                this.step.accept(Optional.of((Integer)decode.getValue5()));
            }
            return Pair.with(Boolean.TRUE, (Integer) decode.getValue1());
        }
        // On a failed decode no relay changes.
        return Pair.with(Boolean.FALSE, Integer.valueOf(0));
    }

    public MultiIntAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode, ConfigNumberType dataType) {
        this(node, registerLocation, accessMode, null, dataType);
    }

    /**
     * stepDefined is always false here. All four relays start empty.
     */
    public MultiIntAttribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode, ImmutableMap before, ConfigNumberType dataType) {
        super(node, false, registerLocation, accessMode, before);
        this.current = BehaviorRelay.createDefault(Optional.empty());
        this.minimum = BehaviorRelay.createDefault(Optional.empty());
        this.maximum = BehaviorRelay.createDefault(Optional.empty());
        this.step = BehaviorRelay.createDefault(Optional.empty());
        this.dataType = dataType;
    }

    @Override
    public final byte[] serialize(){
        // An empty current relay is passed to the encoder as null.
        return IntegerCodec.encode(this.current.getValue().orElse(null), this.dataType);
    }
}
