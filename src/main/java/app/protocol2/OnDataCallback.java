package app.protocol2;

/**
 * Called on each receipt of data.
 */
public interface OnDataCallback {

	/**
	 * Implementations receive each data payload together with an error flag.
	 */
	void onData(byte[] bytes, boolean error);
}
