/*
 * Combines two observed values into one display string for a status row, and the integer kind
 * chooses the pairing rule. Each branch casts its inputs to the types it expects, mostly
 * com.annimon Optionals. It falls back to "-" when data is missing, or to a localized
 * not-installed or off string when a flag says the feature is absent. Some branches also read the
 * owner presenter's statusSource directly, so the text can depend on state outside the two inputs.
 * ValueObservableProvider passes instances as the combiner to Observable.combineLatest, so apply
 * runs each time either source emits.
 */
package app.status;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import device.model.ComfoCoolControl;
import app.domain.TemperatureUnit;
import app.injection.Message2;
import app.util.ResourceResolver;

import io.reactivex.functions.BiFunction;

public final class PairTextFormatter implements BiFunction {
    private final UnitStatusPresenter owner;
    private final int              kind;

    public PairTextFormatter(final UnitStatusPresenter presenter, final int kind) {
        this.kind = kind;
        owner = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(final Object t1, final Object t2) {
        // Default text kept when a branch finds nothing to show, e.g. kind 1 with a positive count
        // but no compressor state, or a null message in kinds 4, 6, 8 and 9.
        String result = "-";

        switch (kind) {
        case 0:
            // t1 is an installed flag where an empty Optional counts as false; with it true, t2
            // holding 350 gives "350 W" and an empty t2 gives "-", otherwise the not-installed
            // string is shown.
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? ((Optional) t2).isPresent()
                    ? ((Optional) t2).get() + " W"
                    : "-"
                    : owner.context.getString(R.string.UnitStatus_notinstalled);
            break;
        case 1:
            // The first input must be present and above zero, e.g. 1 passes while 0 or empty
            // selects not-installed; a null statusSource also selects not-installed.
            if (owner.statusSource != null &&
                ((Optional) t1).isPresent() &&
                ((Integer) ((Optional) t1).get()) > 0) {
                // With a positive count but no compressor state, result stays "-".
                if (((Optional<ComfoCoolControl.CompressorState>) t2).isPresent())
                result = ResourceResolver.resolveString(
                        ((Optional<ComfoCoolControl.CompressorState>) t2).get().description(),
                        owner.context);
            }
            else
                result = owner.context.getString(R.string.UnitStatus_notinstalled);
            break;
        case 2:
            // When installed and t2 holds a non-zero Integer, the percentage shown comes from the
            // current dataFloatJ1 value on statusSource, not from t2, which only acts as an on/off
            // switch; zero or empty gives the off string.
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? ((Optional) t2).isPresent() &&
                      ((Integer) ((Optional) t2).get()) != 0
                    ? ResourceResolver.resolveString(
                            owner.statusSource
                                    .dataFloatJ1.getValue().getPercentage(),
                            owner.context)
                    : owner.context.getString(R.string._off)
                    : owner.context.getString(R.string.UnitStatus_notinstalled);
            break;
        case 3:
            // Same rule as kind 2, but the percentage message comes from dataFloatF1.
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? ((Optional) t2).isPresent() &&
                    ((Integer) ((Optional) t2).get()) != 0
                    ? ResourceResolver.resolveString(
                    owner.statusSource
                            .dataFloatF1.getValue().getPercentage(),
                    owner.context)
                    : owner.context.getString(R.string._off)
                    : owner.context.getString(R.string.UnitStatus_notinstalled);
            break;
        case 4:
            final Message2 flowSpeedMsg = (Message2) t1;
            final Optional conditioningFlowSpeed = (Optional) t2;

            // A null message leaves "-" even when the second input holds a value; the second input
            // is not null-checked, so callers must always pass an Optional.
            if (flowSpeedMsg != null) {
                result = ResourceResolver.resolveString(flowSpeedMsg, owner.context);
                // With a value present, the resolved text goes through a.r together with " / ",
                // and the value and a percent sign are appended to what it returns, e.g. 40 ends
                // the text with "40%".
                if (conditioningFlowSpeed.isPresent())
                    result = android.support.v4.media.a.r(result, " / ")
                            .append(conditioningFlowSpeed.get()).append("%").toString();
            }
            break;
        case 5:
            // t1 selects the temperature unit, defaulting to Celsius when empty; t2 must hold an
            // Integer reading, and an empty t2 shows "-".
            result = ((Optional) t2).isPresent()
                    ? ResourceResolver.resolveString(
                    ((Optional<TemperatureUnit>) t1).orElse(TemperatureUnit.CELSIUS)
                                                    .temperatureToString(
                                                            (Integer) ((Optional) t2).get(),
                                                            false),
                            owner.context)
                    : "-";
            break;
        case 6:
            final Message2 valveState = (Message2) t1;
            final Optional conditioningValveState = (Optional) t2;

            if (valveState != null) {
                result = ResourceResolver.resolveString(valveState, owner.context);
                if (conditioningValveState.isPresent())
                    result = android.support.v4.media.a.r(result, " / ")
                            .append(conditioningValveState.get()).append("%").toString();
            }
            break;
        case 7:
            // Same conversion as kind 5 and the default branch.
            result = ((Optional) t2).isPresent()
                    ? ResourceResolver.resolveString(
                    ((Optional<TemperatureUnit>) t1).orElse(TemperatureUnit.CELSIUS)
                                                    .temperatureToString(
                                                            (Integer) ((Optional) t2).get(),
                                                            false),
                            owner.context)
                    : "-";
            break;
        case 8:
            final Message2 valveState2 = (Message2) t1;
            final Optional conditioningValveState2 = (Optional) t2;

            // Same combination as kinds 4 and 6: the resolved message, then the percentage when
            // one is present.
            if (valveState2 != null) {
                result = ResourceResolver.resolveString(valveState2, owner.context);
                if (conditioningValveState2.isPresent())
                    result = android.support.v4.media.a.r(result, " / ")
                            .append(conditioningValveState2.get()).append("%").toString();
            }
            break;
        case 9:
            final Message2 heatingMode = (Message2) t1;
            final Optional conditioningMode = (Optional) t2;

            if (heatingMode != null) {
                result = ResourceResolver.resolveString(heatingMode, owner.context);
                if (conditioningMode.isPresent())
                    result = android.support.v4.media.a.r(result, " / ")
                            .append(conditioningMode.get()).append("%").toString();
            }
            break;
        default:
            result = ((Optional) t2).isPresent()
                    ? ResourceResolver.resolveString(
                    ((Optional<TemperatureUnit>) t1).orElse(TemperatureUnit.CELSIUS)
                                                    .temperatureToString(
                                                            (Integer) ((Optional) t2).get(),
                                                            false),
                            owner.context)
                    : "-";
            break;
        }

        return result;
    }
}
