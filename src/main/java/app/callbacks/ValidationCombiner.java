/*
 * Acts as an RxJava three-way combiner whose kind picks how the three latest values merge. Timer
 * state goes into a Pair or a Triplet, two optional levels become a formatted flow text, and a
 * connection state and error go into a Triplet. Several kinds produce plain Triplets, and the
 * default folds three checks into one Boolean. Inputs are cast to the types each kind expects, so
 * wiring the wrong sources throws ClassCastException.
 */
package app.callbacks;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl.AirQuality;
import app.callbacks.VentilationControl.ControlMode;
import app.milevex.VentilationConfig;
import app.injection.Duration;
import app.injection.Message2;
import gateway.GatewayConnection.ConnectionState;

import io.reactivex.functions.Function3;

import org.javatuples.Pair;
import org.javatuples.Triplet;
import org.threeten.bp.Instant;

// Combines three values in the way selected by kind.
public final class ValidationCombiner implements Function3 {

	public final int kind;

	public ValidationCombiner(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object value, Object value2, Object value3) {
        int kind = this.kind;
        switch(kind) {
            case 0: 
                Boolean startOffEnabled = (Boolean)value;
                Duration startOffDuration = (Duration)value2;
                Optional<Instant> startOffExpiry = (Optional<Instant>)value3;
                Pair<Boolean,Instant> pairResult;
                // When enabled, the Pair carries the same TRUE value and the expiry, or null if
                // the expiry is absent. When disabled, the flag is FALSE and the instant is null,
                // so downstream sees no leftover expiry.
                if(startOffEnabled.booleanValue()) {
                    pairResult = Pair.with(startOffEnabled, (Instant)startOffExpiry.orElse(null));
                } else {
                    pairResult = Pair.with(Boolean.FALSE, null);
                }
                return pairResult;
            case 1: 
                Optional<VentilationConfig.FlowUnit> unitOpt = (Optional<VentilationConfig.FlowUnit>)value;
                Optional<Integer> superLevelOpt = (Optional<Integer>)value2;
                Optional<Integer> perLevelOpt = (Optional<Integer>)value3;
                // Absent levels count as 0 before the larger is taken. For example, levels 3 and
                // absent give 3, and both absent give 0.
                Integer supply = Math.max(superLevelOpt.isPresent() ? ((Integer)superLevelOpt.get()).intValue() : 0, perLevelOpt.isPresent() ? ((Integer)perLevelOpt.get()).intValue() : 0);
                // Without a flow unit the numeric level is dropped and a fixed Message2 is
                // returned instead.
                return unitOpt.isPresent() ? ((VentilationConfig.FlowUnit)unitOpt.get()).valueString(supply.intValue()) : new Message2("");
            case 2: 
                Boolean autoTaskEnabled = (Boolean)value;
                Duration autoTaskDuration = (Duration)value2;
                Optional<Instant> autoTaskExpiry = (Optional<Instant>)value3;
                Triplet<Boolean,Duration,Instant> tripletResult;
                // A disabled timer yields FALSE with a null duration and a null expiry, so only an
                // enabled timer exposes its duration.
                if(autoTaskEnabled.booleanValue()) {
                    tripletResult = Triplet.with(Boolean.TRUE, autoTaskDuration, (Instant)autoTaskExpiry.orElse(null));
                } else {
                    tripletResult = Triplet.with(Boolean.FALSE, null, null);
                }
                return tripletResult;
            case 3: 
                ConnectionState state = (ConnectionState)value;
                Boolean newConfig = (Boolean)value2;
                Optional<Integer> error = (Optional<Integer>)value3;
                return new Triplet<ConnectionState,Boolean,Optional<Integer>>(state, newConfig, error);
            case 4: 
                // Kinds 4 through 10 only bundle the three inputs unchanged and leave any
                // interpretation to the subscriber.
                return Triplet.with((Optional)value, (ControlMode)value2, (AirQuality)value3);
            case 5: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            case 6: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            case 7: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            case 8: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            case 9: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            case 10: 
                return new Triplet<Optional,Optional,Optional>((Optional)value, (Optional)value2, (Optional)value3);
            default:
                Boolean usernameValid = (Boolean)value;
                Optional trimmedUsername = (Optional)value2;
                Boolean duplicateNote = (Boolean)value3;
                // All three checks must hold, and unboxing a null Boolean that gets evaluated
                // throws NullPointerException.
                Boolean valid = Boolean.valueOf(usernameValid.booleanValue() && trimmedUsername.isPresent() && duplicateNote.booleanValue());
                return valid;
        }
	}
}
