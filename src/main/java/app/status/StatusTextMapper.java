/*
 * Turns one observed value into a display string for a status row, and the integer kind chooses
 * how. Some kinds resolve the incoming message or Optional directly. Kinds 1, 2, 8 and the default
 * ignore the input and read the current percentage message from the owner presenter's
 * statusSource, so the emission acts only as a trigger. Missing data yields "-", except where a
 * branch substitutes a localized message.
 */
package app.status;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import app.milevex.ConfigurationNode;
import app.injection.Message2;
import app.util.ResourceResolver;

import io.reactivex.functions.Function;

public final class StatusTextMapper implements Function {
    private final UnitStatusPresenter owner;
    private final int              kind;

    public StatusTextMapper(final UnitStatusPresenter presenter, final int kind) {
        this.kind = kind;
        owner = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(final Object t) {
        // Returned when statusSource or the percentage message is null in the source-reading
        // kinds, or when kind 7 gets an empty Optional.
        String result = "-";

        switch (kind) {
        case 0:
            result = ResourceResolver.resolveString((Message2) t, owner.context);
            break;
        case 1:
            if (owner.statusSource != null) {
                // Read at call time through getValue, so each emission shows the latest dataFloatN
                // percentage while the emitted value itself is discarded.
                final Message2 fanSpeedMsg = owner.statusSource
                        .dataFloatN.getValue().getPercentage();

                if (fanSpeedMsg != null)
                    result = ResourceResolver.resolveString(fanSpeedMsg, owner.context);
            }
            break;
        case 2:
            if (owner.statusSource != null) {
                final Message2 fanSpeedMsg = owner.statusSource
                        .dataFloatO.getValue().getPercentage();

                if (fanSpeedMsg != null)
                    result = ResourceResolver.resolveString(fanSpeedMsg, owner.context);
            }
            break;
        case 3:
            // An empty heat recovery type shows the resolved "_unavailable" message rather than
            // "-".
            result = ((Optional<ConfigurationNode.HeatRecoveryType>) t).isPresent()
            ? ResourceResolver.resolveString(
                    ((Optional<ConfigurationNode.HeatRecoveryType>) t).get().description(),
                    owner.context)
            : ResourceResolver.resolveString(new Message2("_unavailable"), owner.context);
            break;
        case 4:
            // An empty Optional counts as false, so missing data shows season detection as
            // inactive.
            result = Boolean.TRUE.equals(((Optional) t).orElse(Boolean.FALSE))
                    ? owner.context.getString(R.string.UnitStatus_SeasonDetectionActive)
                    : owner.context.getString(R.string.UnitStatus_SeasonDetectionInactive);
            break;
        case 5:
            result = ResourceResolver.resolveString((Message2) t, owner.context);
            break;
        case 6:
            // Same rule as kind 4.
            result = Boolean.TRUE.equals(((Optional) t).orElse(Boolean.FALSE))
                    ? owner.context.getString(R.string.UnitStatus_SeasonDetectionActive)
                    : owner.context.getString(R.string.UnitStatus_SeasonDetectionInactive);
            break;
        case 7:
            // Shows the side's description, or "-" when the Optional is empty.
            result = ((Optional<ConfigurationNode.Side>) t).isPresent()
                    ? ResourceResolver.resolveString(
                            ((Optional<ConfigurationNode.Side>) t).get().description(),
                    owner.context)
                    : "-";
            break;
        case 8:
            if (owner.statusSource != null) {
                final Message2 fanSpeedMsg = owner.statusSource
                        .floatCommandL.getValue().getPercentage();

                if (fanSpeedMsg != null)
                    result = ResourceResolver.resolveString(fanSpeedMsg, owner.context);
            }
            break;
        default:
            if (owner.statusSource != null) {
                // Any kind outside 0 to 8 lands here and reads floatCommandI.
                final Message2 fanSpeedMsg = owner.statusSource
                        .floatCommandI.getValue().getPercentage();

                if (fanSpeedMsg != null)
                    result = ResourceResolver.resolveString(fanSpeedMsg, owner.context);
            }
            break;
        }

        return result;
    }
}
