/*
 * Clears zone relays. Kind 0 takes a zone id and its ZoneProperty and walks its zoneRelays map
 * with a kind-1 consumer. The kind-1 consumer pushes an empty Optional into each zone's relay.
 */
package app.device;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.function.BiConsumer;

public final class ZoneRelayConsumer implements BiConsumer {
    public final int kind;

    public ZoneRelayConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(final Object o, final Object o2) {

        // The default branch sits first in the switch but only runs for non-zero kinds. Case 0
        // still matches 0 and ends with its own break.
        switch(kind) {
            default:
            final Zone zone = (Zone) o;
            final BehaviorRelay behaviorRelay = (BehaviorRelay) o2;
            behaviorRelay.accept(Optional.empty());
            break;
            case 0:
                final Integer zoneId = (Integer) o;
                final ZoneProperty zoneProperty = (ZoneProperty) o2;
                // The zone id is unused. Only the ZoneProperty's relays are cleared.
                zoneProperty.zoneRelays.forEach(new ZoneRelayConsumer(1));
                break;
        }

    }
}
