/*
 * Combines three observed values into one display string, and the integer kind chooses the rule.
 * Temperature kinds pass their inputs to the owner presenter's formatTemperature, in an argument
 * order that differs between kinds. Analogue-input kinds build a voltage from an availability
 * flag, an enabled flag and a reading. Kind 6 reads a Septet of flags to prefix an on or off
 * state. The other branches fall back to "-" or a localized not-available, disabled or
 * not-installed string.
 */
package app.status;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import io.reactivex.functions.Function3;

import org.javatuples.Septet;

public final class TripleTextFormatter implements Function3 {
    private final UnitStatusPresenter owner;
    private final int              kind;

    public TripleTextFormatter(final UnitStatusPresenter presenter, final int kind) {
        this.kind = kind;
        owner = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(final Object t1, final Object t2, final Object t3) {
        String result = "-";

        switch (kind) {
        case 0:
            // Passes t2, t3, t1 in that order, while kinds 7 and 8 pass t1, t3, t2, so changing
            // the sources that feed a kind changes which value lands in each parameter.
            result = owner.formatTemperature(
                    (Optional) t2,
                    (Optional) t3,
                    (Optional) t1);
            break;
        case 1:
            // t1 gates availability and t2 gates enablement, with empty counting as false; t3 is
            // in tenths of a volt, so 37 shows "3.7 V", and an empty reading shows "- V".
            // String.format uses the default locale, so the decimal separator can be a comma.
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? Boolean.TRUE.equals(((Optional) t2).orElse(Boolean.FALSE))
                    ? ((Optional) t3).isPresent()
                    ? String.format("%.1f V", ((Integer) ((Optional) t3).get()) / 10.0)
                    : "- V"
                    : owner.context.getString(R.string.IOBoardSettings_analogInput_disabled)
                    : owner.context.getString(R.string.UnitStatus_notavailable);
            break;
        case 2:
            // Same rule as kind 1.
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? Boolean.TRUE.equals(((Optional) t2).orElse(Boolean.FALSE))
                    ? ((Optional) t3).isPresent()
                    ? String.format("%.1f V", ((Integer) ((Optional) t3).get()) / 10.0)
                    : "- V"
                    : owner.context.getString(R.string.IOBoardSettings_analogInput_disabled)
                    : owner.context.getString(R.string.UnitStatus_notavailable);
            break;
        case 3:
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? Boolean.TRUE.equals(((Optional) t2).orElse(Boolean.FALSE))
                    ? ((Optional) t3).isPresent()
                    ? String.format("%.1f V", ((Integer) ((Optional) t3).get()) / 10.0)
                    : "- V"
                    : owner.context.getString(R.string.IOBoardSettings_analogInput_disabled)
                    : owner.context.getString(R.string.UnitStatus_notavailable);
            break;
        case 4:
            result = Boolean.TRUE.equals(((Optional) t1).orElse(Boolean.FALSE))
                    ? Boolean.TRUE.equals(((Optional) t2).orElse(Boolean.FALSE))
                    ? ((Optional) t3).isPresent()
                    ? String.format("%.1f V", ((Integer) ((Optional) t3).get()) / 10.0)
                    : "- V"
                    : owner.context.getString(R.string.IOBoardSettings_analogInput_disabled)
                    : owner.context.getString(R.string.UnitStatus_notavailable);
            break;
        case 5:
            result = owner.formatTemperature(
                    (Optional) t2,
                    (Optional) t3,
                    (Optional) t1);
            break;
        case 6:
            // t2 must be a Septet; only values 0, 2 and 4 are read, each compared to Boolean.TRUE,
            // so null and false count alike.
            final Septet septet = (Septet) t2;

            if (Boolean.TRUE.equals(septet.getValue0())) {
                // The first argument is fixed to true because value 0 has just been checked.
                final String temperature = owner.formatTemperature(
                        Optional.of(Boolean.TRUE),
                        (Optional) t3,
                        (Optional) t1);
                // Shows off only when neither value 2 nor value 4 is true; either one being true
                // gives the on string, followed by " / " and the temperature.
                if (!Boolean.TRUE.equals(septet.getValue2()) &&
                    !Boolean.TRUE.equals(septet.getValue4()))
                result = owner.context.getString(R.string._off) + " / " + temperature;
                else
                    result = owner.context.getString(R.string._on) + " / "  + temperature;
            }
            else {
                result = owner.context.getString(R.string.UnitStatus_notinstalled);
            }
            break;
        case 7:
            result = owner.formatTemperature(
                    (Optional) t1,
                    (Optional) t3,
                    (Optional) t2);
            break;
        case 8:
            result = owner.formatTemperature(
                    (Optional) t1,
                    (Optional) t3,
                    (Optional) t2);
            break;
        default:
            // Requires statusSource and a positive Integer in t2, e.g. 2 passes while 0 or empty
            // gives "-"; t2 is not passed on, and a fixed true Optional takes its place.
            result = owner.statusSource != null && ((Optional) t2).isPresent() &&
                     ((Integer) ((Optional) t2).get()) > 0
                    ? owner.formatTemperature(
                    Optional.of(Boolean.TRUE),
                    (Optional) t3,
                    (Optional) t1)
                    : "-";
            break;
        }

        return result;
    }
}
