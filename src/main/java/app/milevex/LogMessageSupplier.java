/*
 * Maps a numeric message id to fixed log text and hands it out through Supplier.get, so
 * LogHelper.error receives this id wrapper rather than a string. PairingCallback uses ids 3 and 4.
 */
package app.milevex;

import java.util.function.Supplier;

public record LogMessageSupplier(int messageId) implements Supplier<Object> {
	
	@Override
	public Object get()
	{
		// Ids 0 to 27 each have a case, and 17 and 18 share the text "Invalid length". Any other
		// id, including negatives and 28 upward, leaves the switch and gets "Send KeepAlive".
		switch(messageId) {
		case 0:
			return "enterOperationalMode failed";
		case 1:
			return "resetPresence failed";
		case 2:
			return "resetAnalysis";
		case 3:
			return "startDevicePairing failed";
		case 4:
			return "stopDevicePairing failed";
		case 5:
			return "disableTimerEntry failed";
		case 6:
			return "enableTimerEntry failed";
		case 7:
			return "enableScheduleEntry failed";
		case 8:
			return "disableScheduleEntry failed";
		case 9:
			return "getScheduleEntry failed, not enough bytes";
		case 10:
			return "getScheduleEntry failed";
		case 11:
			return "getTimerEntry failed, not enough bytes";
		case 12:
			return "getTimerEntry failed";
		case 13:
			return "getTimers failed, not enough bytes";
		case 14:
			return "getTimers failed";
		case 15:
			return "No entries left! Should not happen.";
		case 16:
			return "Warning, range not checked";
		case 17:
			return "Invalid length";
		case 18:
			return "Invalid length";
		case 19:
			return "Wrong offset";
		case 20:
			return "String not null terminated";
		case 21:
			return "Not enough bytes for version";
		case 22:
			return "close";
		case 23:
			return "Empty message";
		case 24:
			return "Clear timeout";
		case 25:
			return "Gateway not reachable (via cloud). CLose connection with failure.";
		case 26:
			return "Ignore invalid CloseSession";
		case 27:
			return "Invalid protobuffer: ";
		}
		return "Send KeepAlive";
	}
}
