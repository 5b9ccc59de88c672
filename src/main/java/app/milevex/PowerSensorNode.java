/*
 * Identifies a power-sensor node by type and defines its one command, RESETANALYSIS; the node
 * declares no attributes of its own.
 */
package app.milevex;

import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.protocol2.RawValued;

public final class PowerSensorNode extends NetworkObject {

	public PowerSensorNode(VentilationControl ventilation) {
		super(ventilation, (byte) 1);
	}

	@Override
	public NodeType getType() {
		return NodeType.POWERSENSOR;
	}

	public enum AnalysisCommand implements RawValued {
		RESETANALYSIS(128);

		private final byte value;

		/**
		 * 128 exceeds the signed byte range, so it is stored as -128.
		 */
		AnalysisCommand(int value) {
			this.value = (byte) value;
		}

		@Override
		public byte rawValue() {
			return this.value;
		}
	}
}
