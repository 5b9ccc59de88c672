package app.dalvator;

import app.device.Node;
import app.device.NodeManager;

/**
 * A node that always reports DALVATOR. Gateway and id are passed to Node unchanged.
 */
public final class DalvaTorUnit extends Node {

	public DalvaTorUnit(NodeManager owner, byte gateway, byte id) {
		super(owner, gateway, id);
	}

	@Override
	public final ProductId getProductId() {
		return ProductId.DALVATOR;
	}

}
