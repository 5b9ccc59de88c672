/*
 * Runs as an RxJava Action that writes one debug line to the shared Node logger. The kind fixed at
 * construction decides which FirmwareErrorMessageSupplier code is logged.
 */
package app.callbacks;

import app.device.Node;
import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.injection.LogHelper;

import io.reactivex.functions.Action;

// Logs the debug message selected by kind.
public final class LogEventAction implements Action {

	public final int kind;

	public LogEventAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final void run() {
        int i = kind;
        // Kind 0 gets its own supplier code, and every other kind, including negative ones, shares
        // the default code.
        switch(i) {
            case 0: 
                FirmwareErrorMessageSupplier info1 = new FirmwareErrorMessageSupplier(20);
                LogHelper.debug(Node.LOGGER, info1);
                break;
            default:
                FirmwareErrorMessageSupplier info = new FirmwareErrorMessageSupplier(21);
                LogHelper.debug(Node.LOGGER, info);
                break;
        }
	}
}
