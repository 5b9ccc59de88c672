/*
 * Tracks which node the peripheral attribute currently points at and publishes it through
 * activePeripheralRelay. When an incoming message is that attribute, onMessage re-resolves the id
 * with findPeripheral and pushes the result. The relay starts with an empty Optional, so
 * subscribers see empty until the first such message.
 */
package app.milevex;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.attribute.MultiIntAttribute;
import app.callbacks.VentilationControl;
import app.device.Node;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.injection.LazyValue;
import app.protocol2.RawValued;
import device.model.ComfoCoolControl;

public final class PeripheralsNode extends NetworkObject {

	public final LazyValue<MultiIntAttribute> peripheralProperty =
			new LazyValue<>(new androidx.camera.core.impl.d(this, 22));
	public final BehaviorRelay<Optional<ComfoCoolControl>> activePeripheralRelay =
			BehaviorRelay.createDefault(Optional.empty());

	public PeripheralsNode(VentilationControl ventilation) {
		super(ventilation, (byte) 1);
	}

	@Override
	public void onMessage(NodeProperty message)
	{
		super.onMessage(message);
		// The check is by identity: only the exact instance held by peripheralProperty triggers an
		// update, and the base class has already handled the message by then.
		if(this.peripheralProperty.getValue() == message)
		{
			this.activePeripheralRelay.accept(Optional.ofNullable(this.findPeripheral()));
		}
	}

	public ComfoCoolControl findPeripheral() {

		// Returns null when the attribute has no value, when the id is absent from the gateway's
		// node map, or when the node found is not a ComfoCoolControl; onMessage turns null into an
		// empty Optional.
		Integer id = this.peripheralProperty.getValue().current.getValue().orElse(null);
		if (id == null) {
			return null;
		}
		Node node = this.node.gateway.nodeMap.get(id);
		if (node instanceof ComfoCoolControl) {
			return (ComfoCoolControl) node;
		}
		return null;
	}

	@Override
	public NodeType getType() {
		return NodeType.PERIPHERALS;
	}

	public enum PresenceCommand implements RawValued {
		/**
		 * 128 is stored as the byte -128.
		 */
		RESETPRESENCE(128);

		private final byte value;

		PresenceCommand(int value) {
			this.value = (byte) value;
		}

		@Override
		public byte rawValue() {
			return this.value;
		}
	}
}
