/*
 * Builds log messages about a GatewayConnection.OperationResult only when asked. get() picks a
 * text prefix by kind and passes it, together with the result, to android.support.v4.media.b.p.
 * Kinds 0 to 15 share the "Send failed: " prefix. Kinds 16 to 28 use either a prefix naming a
 * request or a plain "Result: ", and any other kind falls back to "Result: ". GatewayStateHandler
 * uses kinds 3, 4, 5, 9 and 15 for failed sends.
 */
package gateway;


import java.util.function.Supplier;

public final class ResultMessageSupplier implements Supplier {
    // Selects which log message is built
    public final int kind;
    /**
     * The result shown in every message; get() reads it once into a local before choosing the
     * prefix.
     */
    public final app.connection.GatewayConnection.OperationResult result;

    @Override
    public final Object get() {
        app.connection.GatewayConnection.OperationResult result = this.result;
        switch (this.kind) {
            // Kinds 0 to 15 produce identical text, so a log line from them does not show which
            // call site failed.
            case 0:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 1:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 2:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 3:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 4:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 5:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 6:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 7:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 8:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 9:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 10:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 11:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 12:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 13:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 14:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 15:
                return android.support.v4.media.b.p("Send failed: ", result);
            case 16:
                return android.support.v4.media.b.p("Result: ", result);
            case 17:
                return android.support.v4.media.b.p("Result: ", result);
            // Kinds 18, 20, 24, 26, 27 and 28 name the operation in the prefix; 20 and 24 share
            // the SetSupportId text.
            case 18:
                return android.support.v4.media.b.p("WiFiNetworksRequest failed: ", result);
            case 19:
                return android.support.v4.media.b.p("Result: ", result);
            case 20:
                return android.support.v4.media.b.p("SetSupportId failed: ", result);
            case 21:
                return android.support.v4.media.b.p("Result: ", result);
            case 22:
                return android.support.v4.media.b.p("Result: ", result);
            case 23:
                return android.support.v4.media.b.p("Result: ", result);
            case 24:
                return android.support.v4.media.b.p("SetSupportId failed: ", result);
            case 25:
                return android.support.v4.media.b.p("Result: ", result);
            case 26:
                return android.support.v4.media.b.p("GetSupportId failed: ", result);
            case 27:
                return android.support.v4.media.b.p("Register result: ", result);
            case 28:
                return android.support.v4.media.b.p("WiFiJoinNetworkRequest failed: ", result);
            // Negative kinds and kinds above 28 end here with the plain Result prefix.
            default:
                return android.support.v4.media.b.p("Result: ", result);
        }
    }

    /**
     * Kind is the last argument, so a call reads new ResultMessageSupplier(result, 3).
     */
    public ResultMessageSupplier(app.connection.GatewayConnection.OperationResult operationResult, int i) {
        this.kind = i;
        this.result = operationResult;
    }
}
