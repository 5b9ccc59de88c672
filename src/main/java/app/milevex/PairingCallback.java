/*
 * Relays a pairing request's success flag to an RfPairingListener and logs through the owner's log
 * on failure. Index 0 logs message 4, stopDevicePairing failed; any other index logs message 3,
 * startDevicePairing failed. The data bytes are not read.
 */
package app.milevex;

import app.injection.LogHelper;
import app.listeners.RfPairingListener;
import app.protocol2.OnDataCallback;

public record PairingCallback(RfCommunicationDevice owner, RfPairingListener callback, int index) implements OnDataCallback {

	@Override
	public void onData(byte[] data, boolean success)
	{
		switch(index)
		{
		case 0:
		{
			if (success) {
				callback.onResult(true);
			}
			else {
				LogHelper.error(owner.log, new LogMessageSupplier(4));
				callback.onResult(false);
			}
			// Without this break, case 0 would fall into the default branch and notify the
			// listener twice.
			break;
		}
		default:
		{
			if (success) {
				callback.onResult(true);
			}
			else {
				LogHelper.error(owner.log, new LogMessageSupplier(3));
				callback.onResult(false);
			}
		}
		}
	}
}
