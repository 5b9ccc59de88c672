/*
 * Turns the outcome of a ConfigurationNode request into a boolean result for a Callback. onData
 * passes the success flag z straight through. On failure it first logs an error through the node's
 * log, with supplier 28 for kind 0 and 29 for any other kind.
 */
package app.milevex;

import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.injection.LogHelper;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;

public final class ResponseCallback implements OnDataCallback {
    // selects which error message is logged when the request fails
    public final int kind;
    public final ConfigurationNode node;
    public final Callback callback;

    public ResponseCallback(ConfigurationNode configurationNode, Callback callback, int i) {
        this.kind = i;
        this.node = configurationNode;
        this.callback = callback;
    }

    /**
     * Each branch calls onResult exactly once. On failure the error is logged before
     * onResult(false), so the log entry comes before the caller reacts.
     */
    @Override // app.protocol2.OnDataCallback
    public final void onData(byte[] bArr, boolean z) {
        ConfigurationNode configurationNode = this.node;
        Callback callback = this.callback;
        switch (this.kind) {
            case 0:
                configurationNode.getClass();
                if (z) {
                    callback.onResult(true);
                    return;
                } else {
                    LogHelper.error(configurationNode.log, new FirmwareErrorMessageSupplier(28));
                    callback.onResult(false);
                    return;
                }
            default:
                configurationNode.getClass();
                if (z) {
                    callback.onResult(true);
                    return;
                } else {
                    LogHelper.error(configurationNode.log, new FirmwareErrorMessageSupplier(29));
                    callback.onResult(false);
                    return;
                }
        }
    }
}
