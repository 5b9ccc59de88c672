/*
 * Turns HTTP and download outcomes into a yes/no answer for a Cloud.BooleanCallback. kind only
 * changes the log text: 1 marks push registration and any other value marks a gateway link. Both
 * paths succeed only when the exception is null and the status is 2xx.
 */
package com.zenberel.comfocontrol.model;

import api.callbacks.IonClient;

public final class GatewayLinkCallback implements IonClient.ErrorCallback, IonClient.TypeToken2 {
    public final int kind;
    public final Cloud.BooleanCallback callback;

    @Override
    public final void onError(int statusCode, Exception e) {
        Cloud.BooleanCallback callback = this.callback;
        if (this.kind == 1) {
            if (e == null) {
                // The success range runs from 200 inclusive to 300 exclusive, so 204 reports true
                // and 301 reports false.
                if (statusCode >= 200 && statusCode < 300) {
                    callback.onResult(true);
                    return;
                } else {
                    Cloud.LOGGER.error("REGISTER PUSH FAILED with status: " + statusCode);
                    callback.onResult(false);
                    return;
                }
            } else {
                Cloud.LOGGER.error("REGISTER PUSH FAILED: " + e);
                callback.onResult(false);
            }
        } else
        if (e == null) {
            if (statusCode >= 200 && statusCode < 300) {
                callback.onResult(true);
            } else {
                Cloud.LOGGER.error("LINK GATEWAY FAILED with status: " + statusCode);
                callback.onResult(false);
            }
        } else {
            Cloud.LOGGER.error("LINK GATEWAY FAILED: " + e);
            callback.onResult(false);
        }
    }

    public final void onDownloadFinished(Boolean result, Throwable error) {
        Cloud.BooleanCallback callback = this.callback;
        // Any non-null result counts as success, even Boolean.FALSE; only a null result logs the
        // error and reports false.
        if (result != null) {
            callback.onResult(true);
        } else {
            Cloud.LOGGER.error("Download failed", error);
            callback.onResult(false);
        }
    }

    public GatewayLinkCallback(Cloud.BooleanCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
