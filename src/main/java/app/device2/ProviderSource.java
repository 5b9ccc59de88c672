/*
 * Factory shared by the four lazy child nodes of a MileVexUnit. The index given at construction
 * picks whether get builds the LanguageUnit or an AnalogInputNode for zone class A2, A3 or A4.
 */
package app.device2;

import app.callbacks.VentilationControl;
import app.milevex.AnalogInputNode;
import app.injection.LazyValue;

public final class ProviderSource implements LazyValue.Factory {
    public final int index;
    public final MileVexUnit device;
    // Builds the child node of the unit that belongs to this index
    @Override
    public final Object get() {
        switch(index) {
            case 0: return new LanguageUnit(device);
            case 1: return new AnalogInputNode(device, VentilationControl.ZoneClass.A2.rawValue());
            case 2: return new AnalogInputNode(device, VentilationControl.ZoneClass.A3.rawValue());
            // Every index other than 0, 1 or 2 lands here, so an out-of-range index quietly builds
            // the A4 input.
            default: return new AnalogInputNode(device, VentilationControl.ZoneClass.A4.rawValue());
        }
    }
    public ProviderSource(MileVexUnit device, int index) {
        this.index = index;
        this.device = device;
    }
}
