/*
 * Holds a node's error state as a network object of type ERROR. The state has four parts: a flag
 * set, maps from integer codes to ErrorEntry for codes and for details, and an observable list of
 * entries. The constructor seeds code 0 as NO_ERRORS with an empty description and then calls
 * populateErrors. populateErrors is empty here, so subclasses can override it to add entries.
 */
package app.nodes;

import app.device.NetworkObject;
import app.device.Node;
import app.injection.Message2;
import app.observable.ObservableList;
import app.protocol2.RawValued;

import java.util.BitSet;
import java.util.HashMap;

public class ErrorRegister extends NetworkObject {

	/**
	 * Starts sized for 256 bits, and a BitSet grows if a higher index is set.
	 */
	public BitSet errorFlags = new BitSet(0x100);
	public final HashMap<Integer, ErrorEntry> errorCodes = new HashMap<>();
	public final HashMap<Integer, ErrorEntry> errorDetails = new HashMap<>();
	public final ObservableList<ErrorEntry> errorListeners = new ObservableList<ErrorEntry>();

	public ErrorRegister(Node device) {
		super(device, (byte) 1);
		errorCodes.put(0, new ErrorEntry("NO_ERRORS", new Message2("")));
		// Because this call is made from the constructor, an override runs before the subclass's
		// own field initialisers.
		populateErrors();
	}

	public void populateErrors() {
	}

	@Override
	public final NodeType getType() {
		return NodeType.ERROR;
	}

	public final class ErrorEntry {
		public final String message;
		public final Message2 description;

		public ErrorEntry(String message, Message2 description) {
			this.message = message;
			this.description = description;
		}
	}

	/**
	 * Command data opcodes for errors
	 */
	public enum ErrorCommand implements RawValued {
		/** GET_ACTIVE_ERRORS */
		GETACTIVEERRORS            (128),
		/** RESET_ALL_ERRORS */
		RESETALLERRORS            (130);

		private final byte value;

		private ErrorCommand(int value) {
			// The codes 128 and 130 are above the byte range, so the cast stores them as -128 and
			// -126. rawValue returns these signed bytes.
			this.value = (byte) value;
		}

		@Override
		public final byte rawValue() {
			return value;
		}
	}
}
