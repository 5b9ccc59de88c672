/*
 * Network object of node type HMI, created under a MileVexUnit with the byte 1, that exposes one
 * string attribute through a LazyValue fed by a ControlProvider.
 */
package app.device2;

import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.protocol2.RawValued;

public final class LanguageUnit extends NetworkObject {

    /**
     * The factory receives this object so that the attribute it builds belongs to this unit.
     */
    public final LazyValue<StringAttribute> unitProvider = new LazyValue<>(new ControlProvider(this));

    public LanguageUnit(MileVexUnit mileVexUnit) {
        super(mileVexUnit, (byte) 1);
    }

    @Override
    public final NodeType getType() {
        return NodeType.HMI;
    }

    public enum LanguageType implements RawValued {
        /**
         * 128 does not fit a signed byte, so after the cast in the constructor rawValue returns
         * -128.
         */
        GETLANGUAGES (128);

        private final byte value;

        private LanguageType(int raw) {
            this.value = (byte) raw;
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public interface Callback {
    }
}
