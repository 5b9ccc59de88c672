/*
 * Formats log texts that pair a gateway send result with the FupController's current state. Kind 0
 * gives the short sendResult form that NodeUpdateCallback logs for each write reply, and any other
 * kind gives the programEnd form.
 */
package app.firmwareupdate;

import app.connection.GatewayConnection;
import java.util.function.Supplier;

public final class ResultMessageSupplier implements Supplier {
    public final int kind;
    public final FupController controller;
    public final GatewayConnection.OperationResult result;

    public ResultMessageSupplier(FupController fupController, GatewayConnection.OperationResult operationResult, int kind) {
        this.kind = kind;
        this.controller = fupController;
        this.result = operationResult;
    }

    /**
     * The controller state is read when get runs, so the text shows the state at logging time, not
     * at construction.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        GatewayConnection.OperationResult operationResult = this.result;
        FupController fupController = this.controller;
        switch (kind) {
            case 0:
                return "sendResult:" + operationResult + "/" + fupController.state;
            default:
                return "programEnd result: " + operationResult + " in state " + fupController.state;
        }
    }
}
