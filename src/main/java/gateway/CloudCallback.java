/*
 * Bridges a gateway operation result and a no-argument action to one boolean callback. A true
 * result passes straight through, a false result first logs SessionMessage kind 8 ("Enable cloud
 * failed"), and perform always reports false.
 */
package gateway;

import app.action.Action2;
import com.zehnder.proto.Zehnder;
import app.injection.LogHelper;

public final class CloudCallback implements Gateway.OperationCallback, Action2 {
    public final Gateway.BooleanCallback callback;
    public CloudCallback(Gateway.BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean result, Zehnder.GatewayOperation.GatewayResult gwResult) {
        if(result) {
            callback.onResult(true);
        } else {
            LogHelper.error(Gateway.LOG, new SessionMessage(8));
            callback.onResult(false);
        }
    }

    @Override
    public final void perform() {
        callback.onResult(false);
    }
}
