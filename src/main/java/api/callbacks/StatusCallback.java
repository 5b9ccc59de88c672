/*
 * Reports only the outcome of an Ion request to an ErrorCallback and discards the response body;
 * kind 0 logs failures as POST and any other kind as DELETE.
 */
package api.callbacks;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

public final class StatusCallback implements FutureCallback {
    public final int kind;
    public final IonClient.ErrorCallback callback;

    public StatusCallback(IonClient.ErrorCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Exception e, Object value) {
        Response result = (Response) value;
        if (e != null) {
            IonClient.log.error((kind == 0 ? "POST FAILED: " : "DELETE FAILED: ") + e);
            // Status 0 marks a failure where no response arrived.
            callback.onError(0, e);
        } else {
            result.getHeaders().code();
            int status = result.getHeaders().code();
            result.getHeaders().getHeaders().getMultiMap();
            // Called on success too, with the HTTP status and a possibly null exception.
            callback.onError(status, result.getException());
        }
    }
}
