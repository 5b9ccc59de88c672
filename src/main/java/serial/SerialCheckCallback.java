package serial;

import com.zenberel.comfocontrol.model.Cloud;

/**
 * Receives the outcome of a serial number check; error carries the failure detail, or null.
 */
public interface SerialCheckCallback {

	void onSerialChecked(Cloud.EnableOutcome status, String error);
}
