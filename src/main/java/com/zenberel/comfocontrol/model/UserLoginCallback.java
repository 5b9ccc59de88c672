/*
 * Completes an installer login after the current-user lookup that LoginCallback starts. A valid
 * user is passed with the token and remember flag to Cloud.setSession. If setSession accepts it,
 * the handler gets true together with the current login state. Every other outcome sets or keeps a
 * failure state in loginStateRelay and reports false.
 */
package com.zenberel.comfocontrol.model;

import com.jakewharton.rxrelay2.BehaviorRelay;

import api.callbacks.IonClient;

import app.setup.InstallerLoginHandler;

public final class UserLoginCallback implements IonClient.ResultCallback {
    public final Cloud cloud;
    public final Cloud.Token token;
    public final boolean remember;
    public final Cloud.ResultCallback loginCallback;

    @Override
    public final void onResult(Object result, int statusCode, Exception e) {
        Cloud.User user = (Cloud.User) result;
        Cloud cloud = this.cloud;
        BehaviorRelay<Cloud.LoginState> behaviorRelay = cloud.loginStateRelay;
        if (e == null) {
            if (user != null) {
                if (user.isValid()) {
                    // When setSession returns false, no new state is written here, so the false
                    // report carries whatever state the relay already holds.
                    if (cloud.setSession(this.token, user, this.remember)) {
                        Cloud.LOGGER.debug("LOGGED IN");
                        Cloud.LoginState state = behaviorRelay.getValue();
                        ((InstallerLoginHandler) this.loginCallback).onLoginResult(true, state);
                        return;
                    }
                } else {
                    Cloud.LOGGER.debug("FAILED SERVER");
                    behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
                }
            } else {
                Cloud.LOGGER.debug("FAILED SERVER");
                behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
            }
        } else {
            Cloud.LOGGER.error("LOGIN FAILED: " + e);
            behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED);
        }
        // This is the shared failure exit, reached by an exception, a null or invalid user, or a
        // rejected session.
        Cloud.LoginState state = behaviorRelay.getValue();
        ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
    }

    /**
     * loginCallback is cast to InstallerLoginHandler when reporting, so callers must pass that
     * type; LoginCallback does.
     */
    public UserLoginCallback(Cloud cloud, Cloud.Token token, boolean remember, Cloud.ResultCallback loginCallback) {
        this.cloud = cloud;
        this.token = token;
        this.remember = remember;
        this.loginCallback = loginCallback;
    }
}
