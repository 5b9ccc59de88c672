/*
 * Builds failure log text combining a transport result with a gateway operation, with kind
 * choosing the prefix and the detail shown.
 */
package gateway;

import com.zehnder.proto.Zehnder;
import app.connection.GatewayConnection;

import java.util.function.Supplier;

public final class FailureMessage implements Supplier{

    public final int kind;
    public final GatewayConnection.OperationResult result;
    public final Zehnder.GatewayOperation operation;

    /**
     * The constructor takes result and operation first and kind last, unlike the field order.
     */
    public FailureMessage(GatewayConnection.OperationResult result, Zehnder.GatewayOperation operation, int kind) {
        this.kind = kind;
        this.result = result;
        this.operation = operation;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Kind 0 prints only the operation's result code. The other kinds append the whole
                // operation through its string form, so their output can be much longer.
                Zehnder.GatewayOperation.GatewayResult gwResult = operation.getResult();
                return "getWebUUID Failed: " + result + "/" + gwResult;
            case 1: return result + "/" + operation;
            case 2: return "Time request failed: " + result + "/" + operation;
            case 3: return "CnRpdoRequest failed: " + result + "/" + operation;
            default: return "Update TimeReq failed: " + result + "/" + operation;
        }
    }
}
