/*
 * Handles the token response of an installer login and decides whether to go on to the user
 * lookup. A valid token on status 200 is installed as the API client's auth token, and control
 * passes to UserLoginCallback, which fetches the current user. Every failure writes a specific
 * LoginState into the cloud's loginStateRelay. It then reports false to the InstallerLoginHandler
 * along with the state read back from that relay.
 */
package com.zenberel.comfocontrol.model;

import com.jakewharton.rxrelay2.BehaviorRelay;

import api.callbacks.IonClient;

import app.setup.InstallerLoginHandler;

public final class LoginCallback implements IonClient.ResultCallback {
    public final Cloud cloud;
    public final boolean remember;
    public final Cloud.ResultCallback loginCallback;

    @Override
    public final void onResult(Object result, int statusCode, Exception e) {
        final Cloud.Token token = (Cloud.Token) result;
        // Each state is written to this relay first and then read back with getValue, so the
        // handler receives the value the relay holds after the write.
        BehaviorRelay<Cloud.LoginState> behaviorRelay = this.cloud.loginStateRelay;
        if (e == null) {
            // 401 gives LOGIN_FAILED_CREDENTIALS and 403 gives LOGIN_FAILED_EXPIRED. Any other
            // non-200 code, such as 500, gives LOGIN_FAILED. Only exactly 200 goes on to check the
            // token.
            if (statusCode != 200) {
                if (statusCode != 401) {
                    if (statusCode != 403) {
                        Cloud.LOGGER.error("LOGIN FAILED: " + statusCode);
                        behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED);
                        Cloud.LoginState state = behaviorRelay.getValue();
                        ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
                    } else {
                        Cloud.LOGGER.error("LOGIN FAILED: " + statusCode);
                        behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED_EXPIRED);
                        Cloud.LoginState state = behaviorRelay.getValue();
                        ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
                    }
                } else {
                    Cloud.LOGGER.error("LOGIN FAILED: " + statusCode);
                    behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED_CREDENTIALS);
                    Cloud.LoginState state = behaviorRelay.getValue();
                    ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
                }
            } else if (token != null && token.isValid()) {
                String accessToken = token.access_token;
                IonClient apiClient = this.cloud.apiClient;
                // The token is set before the user request is made. This is also the header value
                // that CloudEnabler sends with the cloud-enable request.
                apiClient.authToken = accessToken;
                apiClient.get("/api/users/current", Cloud.User.class, new UserLoginCallback(this.cloud, token, this.remember, this.loginCallback));
            } else {
                // A 200 reply with a missing or invalid token is treated as a server fault, not a
                // credentials fault.
                Cloud.LOGGER.error("LOGIN FAILED, token invalid:" + token);
                behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
                Cloud.LoginState state = behaviorRelay.getValue();
                ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
            }
        } else {
            Cloud.LOGGER.error("LOGIN FAILED: " + e);
            behaviorRelay.accept(Cloud.LoginState.LOGIN_FAILED);
            Cloud.LoginState state = behaviorRelay.getValue();
            ((InstallerLoginHandler) this.loginCallback).onLoginResult(false, state);
        }
    }

    /**
     * The handler is stored as a Cloud.ResultCallback and cast back to InstallerLoginHandler when
     * reporting, which holds because this constructor only accepts that type.
     */
    public LoginCallback(Cloud cloud, boolean remember, InstallerLoginHandler loginCallback) {
        this.cloud = cloud;
        this.remember = remember;
        this.loginCallback = loginCallback;
    }
}
