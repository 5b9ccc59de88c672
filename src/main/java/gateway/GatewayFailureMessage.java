/*
 * Builds a log line from a gateway operation's result code, with kind picking the request name in
 * front.
 */
package gateway;

import com.zehnder.proto.Zehnder;

import java.util.function.Supplier;

public final class GatewayFailureMessage implements Supplier {
    public final int kind;
    public final Zehnder.GatewayOperation operation;

    public GatewayFailureMessage(int kind, Zehnder.GatewayOperation operation) {
        this.kind = kind;
        this.operation = operation;
    }

    @Override
    public final Object get() {
        // Every branch calls operation.getResult(), so operation must be non-null whatever the
        // kind. Kinds 0 and 1 give identical text, as do kind 6 and the default.
        switch (kind) {
            case 0:   return ("SetSupportId failed: " + operation.getResult());
            case 1:   return ("SetSupportId failed: " + operation.getResult());
            case 2:   return ("GetSupportId failed: " + operation.getResult());
            case 3:   return ("Versionrequest failed: " + operation.getResult());
            case 4: return ("CnFupProgramEndRequest failed1: " + operation.getResult());

            case 5: return ("CnFupProgramEndRequest failed2: " + operation.getResult());
            case 6: return ("CnFupProgramBeginRequest failed: " + operation.getResult());
            default: return ("CnFupProgramBeginRequest failed: " + operation.getResult());
        }
    }
}
