/*
 * Handles the outcome of a cloud-enable request, or stores a "remind never" time for a site,
 * depending on which constructor built the instance. onResult needs the Gateway/callback
 * constructor because it casts target to Cloud.BooleanCallback. perform needs the AppModel
 * constructor because it casts target to SharedPreferences. On success onResult pushes the tokens
 * and the new cloud state into the shared Gateway session and saves the user level before
 * answering the callback.
 */
package com.zenberel.comfocontrol.model;

import android.content.SharedPreferences;

import com.annimon.stream.Optional;

import app.action.Action2;

import api.callbacks.IonClient;

import gateway.Gateway;

import org.threeten.bp.Instant;

public final class CloudEnableCallback implements IonClient.ResultCallback, Action2 {
    // holder/target carry either the refresh token and result callback,
    // or the app model and its preferences, depending on the constructor used
    public final Object holder;
    public final Object target;
    public final String accessToken;
    public final Gateway session;

    @Override
    public final void onResult(Object result, int statusCode, Exception e) {
        final Cloud.CloudEnableResult res = (Cloud.CloudEnableResult) result;
        Cloud.BooleanCallback callback = (Cloud.BooleanCallback) this.target;
        if (res != null) {
            // Integer division keeps the 2xx range: 204 / 100 is 2 and counts as success, while
            // 302 or 401 go to the failure branch, which logs res.result.
            if (statusCode / 100 == 2) {
                Cloud.LOGGER.debug("Enable cloud ok");
                String webUserName = res.email;
                this.session.pendingMessage.accept(Optional.ofNullable(this.accessToken));
                this.session.pendingStatus.accept(Optional.ofNullable((String) this.holder));

                // A null access token still counts as success, but it marks the session ANONYMOUS
                // instead of ENABLED.
                if (this.accessToken != null) {
                    Gateway.CloudState state = Gateway.CloudState.ENABLED;
                    // ENABLED is an enum constant, so the email is written onto that single shared
                    // instance before it is published.
                    state.email = webUserName;
                    this.session.cloudState.accept(state);
                } else {
                    this.session.cloudState.accept(Gateway.CloudState.ANONYMOUS);
                }

                this.session.saveUserLevel();
                callback.onResult(true);
            } else {
                Cloud.LOGGER.error("Enable cloud failed:" + statusCode + " / " + res.result);
                // Both failure paths clear the web id with setWebId(null, null) before reporting
                // false.
                this.session.setWebId(null, null);
                callback.onResult(false);
            }
        } else {
            Cloud.LOGGER.error("Enable cloud failed:" + statusCode + " / " + e);
            this.session.setWebId(null, null);
            callback.onResult(false);
        }
    }

    public CloudEnableCallback(AppModel appModel, SharedPreferences sharedPrefs, String accessToken, Gateway session) {
        this.holder = appModel;
        this.target = sharedPrefs;
        this.accessToken = accessToken;
        this.session = session;
    }

    public CloudEnableCallback(Gateway session, String accessToken, String siteId, Cloud.BooleanCallback callback) {
        this.session = session;
        this.accessToken = accessToken;
        this.holder = siteId;
        this.target = callback;
    }

    @Override
    public final void perform() {
        SharedPreferences prefs = (SharedPreferences) this.target;
        AppModel.log.debug("ignore");
        // Stores the largest epoch second that Instant can represent under the key held in
        // accessToken. It commits synchronously and then cancels the reminder for that same key.
        Instant MAX = Instant.MAX;
        SharedPreferences.Editor the = prefs.edit();
        String siteId = this.accessToken;
        the.putLong(siteId, MAX.getEpochSecond());
        the.commit();
        AppModel.cancelReminder(this.session, siteId);
    }
}
