/*
 * Supplies fixed log texts chosen by an integer kind, building the string only when get is called.
 * Many kinds share the same wording so that each call site can keep its own kind while printing a
 * common message.
 */
package gateway;

import java.util.function.Supplier;

public final class ConnectionMessage implements Supplier {

    public final int kind;

    public ConnectionMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Kinds 2, 3, 4 and 5 all yield "Wrong sessionstatus", and kinds 6 and 18 differ in
        // wording. A kind outside 0–28, such as 29 or -1, falls through to the default text.
        switch (kind) {
            case 0:   return "connect";
            case 1:   return "disconnect";
            case 2:   return "Wrong sessionstatus";
            case 3:   return "Wrong sessionstatus";
            case 4:   return "Wrong sessionstatus";
            case 5:   return "Wrong sessionstatus";
            case 6:   return "Must be registered and connected locally for WiFiSettingsRequest";
            case 7:   return "Wrong sessionstatus";
            case 8:   return "Wrong sessionstatus";
            case 9:   return "Update aborted";
            case 10: return "Cannot happen";
            case 11: return "Wrong sessionstatus";
            case 12: return "Wrong sessionstatus";
            case 13: return "Empty fw file";
            case 14: return "No fw stream";
            case 15: return "Wrong sessionstatus";
            case 16: return "Wrong sessionstatus";
            case 17: return "Wrong sessionstatus";
            case 18: return "Must be registered and connected locally for WiFiNetworksRequest";
            case 19: return "Wrong sessionstatus";

            case 20: return "Wrong sessionstatus";
            case 21: return "Already registered";
            case 22: return "No remoteuuid, no cloud";
            // The trailing space is part of the returned text.
            case 23: return "No session ";
            case 24: return "Wrong sessionstatus";
            case 25: return "WiFiNetworksRequest empty";
            case 26: return "Must be registered and connected locally for disableCloud";
            case 27: return "ClearSupportId failed on backend, ignore for now";
            case 28: return "Must be registered and connected locally for WiFiNetworksRequest";

            // The default is the only text reachable for kinds outside 0–28, so adding a new case
            // must avoid clashing with callers that rely on it.
            default:
                return "wiFiSettingsRequest failed, no settings";
        }
    }
}
