/*
 * Exposes three read-write attributes of a post-heater node, each built by PostHeaterValueFactory
 * from its own index: two MultiIntAttribute values and one TemperatureAttribute.
 */
package app.milevex;

import app.attribute.MultiIntAttribute;
import app.attribute.TemperatureAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;

public final class PostHeaterNode extends NetworkObject {

	public final LazyValue<MultiIntAttribute> minFlowProperty =
			new LazyValue<>(new PostHeaterValueFactory(this, 0));
	public final LazyValue<MultiIntAttribute> maxFlowProperty =
			new LazyValue<>(new PostHeaterValueFactory(this, 1));
	/**
	 * Index 2 reaches the factory's default branch, which builds the TemperatureAttribute.
	 */
	public final LazyValue<TemperatureAttribute> modeProperty =
			new LazyValue<>(new PostHeaterValueFactory(this, 2));

	public PostHeaterNode(VentilationControl ventilation) {
		super(ventilation, (byte) 1);
	}

	@Override
	public NodeType getType() {
		return NodeType.POSTHEATER;
	}
}
