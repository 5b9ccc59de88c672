/*
 * Network object of the filter type at address 1, exposing a lazily built multi-integer state and
 * the raw command codes for filter replacement and for resetting the days left.
 */
package app.milevex;

import app.attribute.MultiIntAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.protocol2.RawValued;

public final class FilterDevice extends NetworkObject {

    public final LazyValue<MultiIntAttribute> filterState = new LazyValue<>(new androidx.camera.core.impl.d(this, 20));

    public enum FilterCommand implements RawValued {
        /**
         * The values 128 to 131 lie above the byte range, so the cast stores -128 to -125; the low
         * eight bits are kept, but rawValue compares as negative.
         */
        BEGINFILTERREPLACEMENT(128),
        ENDFILTERREPLACEMENT(129),
        ABORTFILTERREPLACEMENT(130),
        RESETFILTERDAYSLEFT(131);
        
        private final byte value;

        private FilterCommand(int i) {
            this.value = (byte) i;
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public FilterDevice(VentilationControl vc) {
        super(vc, (byte) 1);
    }

    @Override
    public final NodeType getType() {
        return NodeType.FILTER;
    }
}
