/*
 * Network object of the ZensaDex type at address 1, declaring the raw command codes for it and
 * callback interfaces for events and results.
 */
package app.milevex;

import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.protocol2.RawValued;

public final class ZensaDexDevice extends NetworkObject {

    public interface ZensaDexEventCallback {
        void onEvent(String s, Boolean bool);
    }

    public interface ZensaDexResultCallback {
        void onResult(Boolean bool, Integer num);
    }

    public enum ZensaDexCommand implements RawValued {
        /**
         * Each value is cast to byte, so 126 and 127 stay positive, while 128 to 131 wrap to -128
         * to -125, and rawValue returns the wrapped byte.
         */
        GET_COUNTRY_COUNT(126),
        GET_COUNTRY_NAME(127),
        GET_ARTICLENUMBER_COUNT(128),
        GET_ARTICLENUMBER(129),
        GET_ARTICLEDESCRIPTION(130),
        INSTALL_ARTICLE(131);
        
        private final byte value;

        private ZensaDexCommand(int i) {
            this.value = (byte) i;
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public ZensaDexDevice(VentilationControl vc) {
        super(vc, (byte) 1);
    }

    @Override
    public final NodeType getType() {
        return NodeType.ZENSADEX;
    }
}
