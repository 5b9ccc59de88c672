/*
 * Adapts an RxJava Consumer to a GatewayLinkCallback's onDownloadFinished, with kind choosing how
 * the emitted value is read.
 */
package api.callbacks;

import com.zenberel.comfocontrol.model.GatewayLinkCallback;

import io.reactivex.functions.Consumer;

public final class BooleanCallback implements Consumer {

    public final int kind;
    public final IonClient.TypeToken2 target;
    public BooleanCallback(IonClient.TypeToken2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object val) {
        // Kind 0 treats the value as the Boolean result and passes no error; every other kind
        // treats it as the failure Throwable and reports FALSE with it.
        switch (kind) {
            case 0: {
                ((GatewayLinkCallback) target).onDownloadFinished((Boolean) val, null);
                return;
            }
            default: {
                Throwable error = (Throwable) val;
                ((GatewayLinkCallback) target).onDownloadFinished(Boolean.FALSE, error);
                return;
            }
        }
    }
}
