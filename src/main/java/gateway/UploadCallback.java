/*
 * Turns a data callback into a boolean result for an optional callback. The received bytes are
 * ignored, and only the flag decides success or failure.
 */
package gateway;

import app.action.Action2;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.device.NodeProperty;
import app.device.StaticLogMessage;
import app.injection.LogHelper;

public final class UploadCallback implements Action2, OnDataCallback {
    public final Callback callback;

    public UploadCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onData(byte[] data, boolean nonAppSupported) {
        // A true flag reports success. A false flag logs StaticLogMessage kind 18, then reports
        // failure.
        if(nonAppSupported) {
            // onData tolerates a null callback by skipping the report.
            if(callback != null) callback.onResult(true);
        } else {
            LogHelper.error(NodeProperty.LOGGER, new StaticLogMessage(18));
            if(callback != null) callback.onResult(false);
        }
    }

    /**
     * Reports failure unconditionally.
     */
    @Override
    public final void perform() {
        callback.onResult(false);
    }
}
