package app.protocol2;

/**
 * Reports whether an operation succeeded.
 */
public interface Callback {

	void onResult(boolean success);
}
