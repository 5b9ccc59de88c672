/*
 * Handles the reply to a schedule or timer read on a ScheduleController and reports the outcome
 * through the stored Callback. The kind field picks the branch. Kind 0 loads a 14-byte timer entry
 * in place, kind 1 replaces a schedule slot with an entry parsed from 13 bytes, and any other kind
 * replaces the slot with a fresh entry without reading the data. Each failure logs its own message
 * and reports false.
 */
package app.milevex;

import app.device.TimerMessageSupplier;
import app.injection.LogHelper;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;

public final class RfResponseCallback implements OnDataCallback
{

	// selects which kind of response this callback handles
	public final int kind;
	public final ScheduleController device;
	/**
	 * For kind 0 this is a 1-based timer number; for the other kinds it is the schedule slot
	 * position, used directly.
	 */
	public final int index;
	public final Callback callback;

	public RfResponseCallback(ScheduleController device, int index, Callback callback, int kind)
	{
		this.kind = kind;
		this.device = device;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void onData(byte[] data, boolean ok)
	{
		Logger log = device.log;

		switch (kind) {
			case 0:
				if (ok) {
					// A null reply or one of any other length counts as failure. The buffer is
					// read little-endian, and index 1 loads timer element 0.
					if (data != null && data.length == 14) {
						((ScheduleController.TimerEntry) device.timerEntries.get(index - 1)).loadFromBuffer(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
						LogHelper.info(log, new TimerMessageSupplier(index, 6));
						ScheduleController.invokeCallback(callback, true);
					} else {

						LogHelper.error(log, new LogMessageSupplier(11));

						ScheduleController.invokeCallback(callback, false);
					}
				} else {

					LogHelper.error(log, new LogMessageSupplier(12));

					ScheduleController.invokeCallback(callback, false);
				}
				return;
			case 1:
				if (ok) {
					// Exactly 13 bytes are required, and the new entry replaces the slot rather
					// than updating the old one.
					if (data != null && data.length == 13) {
						ScheduleController.ScheduleEntry rfSchedule =
										device.new ScheduleEntry(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), device.valueFactory, index);
						device.scheduleEntries.set(index, rfSchedule);
						ScheduleController.invokeCallback(callback, true);
					} else {

						LogHelper.error(log, new LogMessageSupplier(9));

						ScheduleController.invokeCallback(callback, false);
					}
				} else {

					LogHelper.error(log, new LogMessageSupplier(10));

					ScheduleController.invokeCallback(callback, false);
				}
				return;
			default:
				if (ok) {
					// The payload is ignored here; only ok decides the result.
					ScheduleController.ScheduleEntry rfSchedule = device.new ScheduleEntry(device.valueFactory, index);
					device.scheduleEntries.set(index, rfSchedule);
					ScheduleController.invokeCallback(callback, true);
				} else {

					LogHelper.error(log, new LogMessageSupplier(8));

					ScheduleController.invokeCallback(callback, false);
				}
				return;
		}
	}

}
