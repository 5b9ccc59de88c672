/*
 * Represents a preheater node with a single read-only boolean attribute, stateProperty, built by
 * PreheaterValueFactory; getType reports PREHEATER.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;

public final class PreheaterNode extends NetworkObject {

	public final LazyValue<BooleanAttribute> stateProperty =
			new LazyValue<>(new PreheaterValueFactory(this));

	public PreheaterNode(VentilationControl ventilation) {
		super(ventilation, (byte) 1);
	}

	@Override
	public NodeType getType() {
		return NodeType.PREHEATER;
	}
}
