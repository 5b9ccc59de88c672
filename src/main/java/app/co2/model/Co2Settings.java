/*
 * Holds the CO2 sensor's settings registers, exposing one boolean attribute through a LazyValue
 * built with a factory given this node.
 */
package app.co2.model;

import app.attribute.BooleanAttribute;
import app.device.Node;
import app.injection.LazyValue;
import app.nodes.NodeRegisters;

public final class Co2Settings extends NodeRegisters
{
	public final LazyValue<BooleanAttribute> settings;

	public Co2Settings(Node node)
	{
		super(node);
		this.settings = new LazyValue<>(new androidx.camera.core.impl.d(this, 16));
	}
}
