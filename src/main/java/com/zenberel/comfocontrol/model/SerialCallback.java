/*
 * Reports a string result from the cloud API to a Cloud.LoginCallback, as (value, null) on success
 * or (null, error text) on failure. The three variants behave alike: each succeeds only on a 2xx
 * status with a non-null result.
 */
package com.zenberel.comfocontrol.model;

import api.callbacks.IonClient;

public final class SerialCallback implements IonClient.ResultCallback {
    public final int variant;
    public final Cloud.LoginCallback callback;

    @Override
    public final void onResult(Object result, int statusCode, Exception e) {
        Cloud.LoginCallback loginCallback = this.callback;
        switch (this.variant) {
            case 0: {
                String serial = (String) result;
                // With result "X", status 201 reports ("X", null) and status 404 reports (null,
                // "Code: 404"). Status 200 with a null result also fails, with "Code: 200".
                if (statusCode / 100 == 2 && serial != null) {
                    loginCallback.onLoginResult(serial, null);
                } else {
                    Cloud.LOGGER.error("Allocate serial failed", e);
                    loginCallback.onLoginResult(null, "Code: " + statusCode);
                }
                break;
            }
            case 1: {
                String token = (String) result;
                // The condition is written inverted compared with the other variants, but it gives
                // the same outcome for every status and result.
                if (statusCode / 100 != 2 || token == null) {
                    Cloud.LOGGER.error("Allocate serial failed", e);
                    loginCallback.onLoginResult(null, "Code: " + statusCode);
                } else loginCallback.onLoginResult(token, null);
                break;
            }
            default: {
                String serial = (String) result;
                if (statusCode / 100 == 2 && serial != null) {
                    loginCallback.onLoginResult(serial, null);
                } else {
                    Cloud.LOGGER.error("Allocate serial failed", e);
                    loginCallback.onLoginResult(null, "Code: " + statusCode);
                }
                break;
            }
        }
    }

    public SerialCallback(Cloud.LoginCallback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }
}
