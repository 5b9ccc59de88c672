/*
 * Maps an integer kind to a constant log text with no payload, built only when get is called.
 * Other handlers choose their kind here: CloudEnableHandler uses 6 and CloudCallback uses 8.
 */
package gateway;

import java.util.function.Supplier;

public final class SessionMessage implements Supplier {
    public final int kind;

    public SessionMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 share "Whoami failed", and kinds 4 and 7 differ only in the operation
        // named. Kinds above 28 or below 0 all give "Unregister PDOs".
        switch (kind) {
            case 0:   return "Whoami failed";
            case 1:   return "Whoami failed";
            case 2:   return "checkGatewayVersion failed";
            case 3:   return "Wrong sessionstatus";
            case 4:   return "Must be registered and connected locally for WiFiNetworksRequest";
            case 5:   return "Update aborted";
            // Logged by CloudEnableHandler when support is held elsewhere, just before it reports
            // false.
            case 6:   return "SetSupportId failed on backend, revert";
            case 7:   return "Must be registered and connected locally for enableCloud";
            // Logged by CloudCallback whenever its result is false.
            case 8:   return "Enable cloud failed";
            case 9:   return "Session.start called while already starting/started";
            case 10: return "doStartSession Missing srcUUID";
            case 11: return "doStartSession Gateway gone";
            case 12: return "Cannot resume session. Close connection.";
            case 13: return "Access to gateway denied";
            case 14: return "Gateway not connected to cloud.";
            case 15: return "StartSessionConfirm failed. Connection error.";
            case 16: return "Connection problem.";
            case 17: return "Connection timeout.";
            case 18: return "NOT_ALLOWED -> FAIL SESSION";
            case 19: return "Timereq Need session";

            case 20: return "Missing time confirm";
            case 21: return "close";
            case 22: return "Update TimeReq Need session";
            case 23: return "pdo already registered";
            case 24: return "CnRpdoRequest need session";
            case 25: return "pdo not registered";
            case 26: return "resetNodes";
            case 27: return "";
            case 28: return "CO2 update busy, reschedule";

            default:
                return "Unregister PDOs";
        }
    }
}
