/*
 * Groups a node's registers as lazily wrapped attributes on a network object of type NODE. Each
 * field holds a ParamFactory bound to this object and to a selector number. The factory turns that
 * selector into the attribute with its property number, access mode and value type.
 */
package app.nodes;

import app.attribute.FirmwareVersionAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.device.Node;
import app.injection.LazyValue;
import app.protocol2.RawValued;

public class NodeRegisters extends NetworkObject {

	public final LazyValue<MultiIntAttribute> firmwareVersion = new LazyValue<MultiIntAttribute>(new ParamFactory(this, 1));
	public final LazyValue<StringAttribute> statusRegister = new LazyValue<StringAttribute>(new ParamFactory(this, 2));
	public final LazyValue<MultiIntAttribute> sensorValue = new LazyValue<MultiIntAttribute>(new ParamFactory(this, 3));
	public final LazyValue<FirmwareVersionAttribute> configRegister = new LazyValue<FirmwareVersionAttribute>(new ParamFactory(this, 4));
	/**
	 * Selector 6 has no case of its own in ParamFactory. It falls to the default, which gives a
	 * read-write string of length 32 on property 20.
	 */
	public final LazyValue<StringAttribute> settingRegister = new LazyValue<StringAttribute>(new ParamFactory(this, 6));

	public NodeRegisters(Node node) {
		super(node, (byte) 1);
	}

	@Override
	public final NodeType getType() {
		return NodeType.NODE;
	}

	/**
	 * Command data opcodes for the node
	 */
	public enum NodeCommand implements RawValued {
		/** ENTER_UPDATE_MODE */
		ENTERUPDATEMODE ((byte) 0x00 | (byte) 128);

		private final byte value;

		private NodeCommand(int value) {
			this.value = (byte) value;
		}

		@Override
		public final byte rawValue() {
			return value;
		}
	}
}
