/*
 * Handles the acknowledgement of a command sent through a ScheduleController. On success it
 * reports true. On failure it logs, reports false, and then asks the device to re-read the timer
 * entry named by the command's raw byte. Kind 0 and the other kinds differ only in the log message
 * and the dispatcher selector.
 */
package app.milevex;

import app.firmwareupdate.CallbackDispatcher;
import app.injection.LogHelper;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.protocol2.RawValued;

public final class RfStatusCallback implements OnDataCallback
{

	// selects which kind of request this callback handles
	public final int kind;
	public final ScheduleController device;
	public final Callback callback;
	public final RawValued command;

	public RfStatusCallback(ScheduleController device, Callback callback, RawValued command, int kind)
	{
		this.kind = kind;
		this.device = device;
		this.callback = callback;
		this.command = command;
	}

	@Override
	public void onData(byte[] data, boolean ok)
	{
		switch (kind) {
			case 0:
				if (ok) {
					ScheduleController.invokeCallback(callback, true);
				} else {

					LogHelper.error(device.log, new LogMessageSupplier(5));

					ScheduleController.invokeCallback(callback, false);
					// The re-read is started only after the caller has been told of the failure.
					device.requestTimerEntry(command.rawValue(), new CallbackDispatcher(9));
				}
				return;
			default:
				if (ok) {
					ScheduleController.invokeCallback(callback, true);
				} else {

					LogHelper.error(device.log, new LogMessageSupplier(6));

					ScheduleController.invokeCallback(callback, false);
					device.requestTimerEntry(command.rawValue(), new CallbackDispatcher(10));
				}
				return;
		}
	}

}
