/*
 * Turns a completed Ion response future into one ResultCallback.onResult call; kind only changes
 * the log prefix.
 */
package api.callbacks;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

public final class ResponseCallback implements FutureCallback {
    public final int kind;
    public final IonClient.ResultCallback callback;

    public ResponseCallback(IonClient.ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Exception e, Object value) {
        Response result = (Response) value;
        // kinds 0, 2, 3 and 5 report failures as GET, all others as POST
        boolean isGet = kind == 0 || kind == 2 || kind == 3 || kind == 5;
        // A transport failure has no response, so a null body and status 0 are reported with the
        // exception.
        if (e != null) {
            IonClient.log.error((isGet ? "GET FAILED: " : "POST FAILED: ") + e);
            callback.onResult(null, 0, e);
        } else {
            if (kind != 4) {
                result.getHeaders().code();
            }
            Object body = result.getResult();
            int status = result.getHeaders().code();
            result.getHeaders().getHeaders().getMultiMap();
            // The body, HTTP status and the response's own exception, which may be null, are
            // passed on, so callers must check the status themselves.
            callback.onResult(body, status, result.getException());
        }
    }
}
