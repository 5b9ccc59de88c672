/*
 * Builds a log line for a transport-level operation result, with kind selecting the prefix written
 * before the result's string form. The result is only read inside get, so the text is built when
 * the logger asks for it.
 */
package gateway;

import app.connection.GatewayConnection;

import java.util.function.Supplier;

public final class ResultMessage implements Supplier {

    public final int kind;
    public final GatewayConnection.OperationResult result;

    public ResultMessage(GatewayConnection.OperationResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object get() {
        // Kinds 0, 1, 3, 5, 6, 9, 10, 13 and 14 all give "Result: " plus the result. For example,
        // kind 7 gives "Versionrequest failed: " plus the result, and any kind above 28 or below 0
        // takes the default.
        switch (kind) {
            case 0:   return "Result: " + result;
            case 1:   return "Result: " + result;
            case 2:   return "getWebUUID Failed: " + result;
            case 3:   return "Result: " + result;
            case 4:   return "wiFiSettingsRequest failed: " + result;
            case 5:   return "Result: " + result;
            case 6:   return "Result: " + result;
            case 7:   return "Versionrequest failed: " + result;
            case 8:   return "Change result: " + result;
            case 9:   return "Result: " + result;
            case 10: return "Result: " + result;
            case 11: return "Send failed: " + result;
            case 12: return "WiFiJoinNetworkRequest failed: " + result;
            case 13: return "Result: " + result;
            case 14: return "Result: " + result;
            case 15: return "Send timereq failed: " + result;

            case 16: return "TimeReq result: " + result;
            case 17: return "Update TimeReq Send failed: " + result;
            case 18: return "CnRpdoRequest send failed: " + result;
            case 19: return "CnRpdoRequest unregister send failed: " + result;

            case 20: return "CnRpdoRequest Result: " + result;
            case 21: return "Update TimeReq Result: " + result;
            case 22: return "CnRpdoRequest unregister result: " + result;
            // Here and at kind 28 the result follows the colon with no space between them.
            case 23: return "RmiRequest failed before sending:" + result;
            case 24: return "RmiRequest failed on connection: " + result;
            // Kinds 25, 27 and the default all describe CnFupProgramEndRequest, distinguished only
            // by wording.
            case 25: return "CnFupProgramEndRequest failed on gateway: " + result;

            case 26: return "CnFupProgramRequest failed before sending: " + result;
            case 27: return "CnFupProgramEndRequest failed before sending: " + result;
            case 28: return "CnFupProgramRequest failed on gateway:" + result;

            // The default is the only branch for kinds outside 0–28.
            default: return "CnFupProgramEndRequest failed3: " + result;
        }
    }
}
