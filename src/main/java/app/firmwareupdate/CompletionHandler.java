package app.firmwareupdate;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;

import action.Action2;
import app.protocol2.Callback;

// owner is a FirmwareUpdater or an AsyncHttpServerResponseImpl, depending on the callback used
public final class CompletionHandler implements Action2, Callback, CompletedCallback {
    public final Object owner;
    /**
     * Passed to continueBackup as its fullUpdate flag.
     */
    public final boolean retry;

    @Override
    public final void onResult(boolean b) {
        ((FirmwareUpdater)this.owner).continueBackup(retry);
    }

    @Override
    public final void onRetry() {
        ((FirmwareUpdater)this.owner).continueBackup(retry);
    }

    public CompletionHandler(Object o, boolean b) {
        this.owner = o;
        this.retry = b;
    }

    /**
     * Only valid when owner is an AsyncHttpServerResponseImpl. The other two callbacks cast owner
     * to FirmwareUpdater, so a mismatch throws ClassCastException.
     */
    @Override
    public final void onCompleted(Exception e) {
        AsyncHttpServerResponseImpl.d((AsyncHttpServerResponseImpl) this.owner, retry, e);
    }
}
