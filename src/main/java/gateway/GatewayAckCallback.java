/*
 * Turns a raw gateway response into a two-argument success report for an optional listener. The
 * kind number only picks which log message is written first. After that, every branch maps the
 * transport result and the gateway result to the listener call in the same way. The perform method
 * reports failure with no gateway result.
 */
package gateway;

import app.connection.GatewayConnection;
import app.injection.LogHelper;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.action.Action2;

public final class GatewayAckCallback implements GatewayConnection.ResponseCallback, Action2 {
    public final int kind;
    /**
     * May be null; onResult then only logs and skips the report.
     */
    public final Gateway.OperationCallback listener;

    @Override
    public final void onResult(GatewayConnection.OperationResult result, Zehnder.GatewayOperation go, GeneratedMessageV3 gmv3) {
        // Kind 0 and unlisted kinds log through ResultMessageSupplier with codes 29 and 22; kinds
        // 2 and 3 use ResultMessage with codes 8 and 9.
        switch (this.kind) {
            default: {
                ResultMessageSupplier supplier = new ResultMessageSupplier(result, 22);
                LogHelper.debug(Gateway.LOG, supplier);
                if (this.listener != null) {
                    if (result == GatewayConnection.OperationResult.OK) {
                        // The gateway operation is read only after the transport result is OK, so
                        // go is not touched on a failed exchange. Example: transport OK but a
                        // non-OK gateway result gives onResult(false, that result).
                        if (go.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                            this.listener.onResult(true, go.getResult());
                        } else {

                            this.listener.onResult(false, go.getResult());
                        }
                    } else {

                        // A transport failure reports false with a null gateway result, which lets
                        // the listener tell it apart from a gateway refusal.
                        this.listener.onResult(false, null);
                    }
                }
                break;
            }
            case 2: {
                ResultMessage message = new ResultMessage(result, 8);
                LogHelper.debug(Gateway.LOG, message);
                if (this.listener != null) {
                    if (result == GatewayConnection.OperationResult.OK) {
                        if (go.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                            this.listener.onResult(true, go.getResult());
                        } else {

                            this.listener.onResult(false, go.getResult());
                        }
                    } else {

                        this.listener.onResult(false, null);
                    }
                }
                break;
            }
            case 3: {
                ResultMessage message = new ResultMessage(result, 9);
                LogHelper.debug(Gateway.LOG, message);
                if (this.listener != null) {
                    if (result == GatewayConnection.OperationResult.OK) {
                        if (go.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                            this.listener.onResult(true, go.getResult());
                        } else {

                            this.listener.onResult(false, go.getResult());
                        }
                    } else {

                        this.listener.onResult(false, null);
                    }
                }
                break;
            }
            case 0: {

                ResultMessageSupplier supplier = new ResultMessageSupplier(result, 29);
                LogHelper.debug(Gateway.LOG, supplier);
                if (this.listener != null) {
                    if (result == GatewayConnection.OperationResult.OK) {
                        if (go.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                            this.listener.onResult(true, go.getResult());
                        } else {

                            this.listener.onResult(false, go.getResult());
                        }
                    } else {

                        this.listener.onResult(false, null);
                    }
                }
            }
        }

    }

    public GatewayAckCallback(Gateway.OperationCallback listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    /**
     * Reports the same failure shape as a transport error: false with no gateway result.
     */
    @Override
    public final void perform() {
        this.listener.onResult(false, null);
    }
}
