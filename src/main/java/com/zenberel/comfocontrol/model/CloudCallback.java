/*
 * Routes cloud API results to Cloud by kind: 0 is a token refresh, 1 the filter shop list, and any
 * other value the cloud status check. Each branch turns the status, exception and body into relay
 * updates or a logout.
 */
package com.zenberel.comfocontrol.model;

import api.callbacks.IonClient;

import com.jakewharton.rxrelay2.BehaviorRelay;

import org.slf4j.Logger;

public final class CloudCallback implements IonClient.ResultCallback {

	public final int kind;

	public final Cloud cloud;

	public CloudCallback(final Cloud cloud, final int kind) {
		this.kind = kind;
		this.cloud = cloud;
	}

	@Override
	public final void onResult(final Object result, int httpStatus, final Exception exc) {
		switch (kind) {
			case 0: {
				// Token refresh
				final Cloud.Token token = (Cloud.Token) result;
				final Logger log = Cloud.LOGGER;
				log.debug("Refresh result: " + httpStatus + "/" + exc);
				if (exc == null) {
					final BehaviorRelay<Cloud.LoginState> loginStateRelay = cloud.loginStateRelay;
					// The access token is stored on the client before the current user is fetched,
					// and the chain continues in ModelCallback.
					if (httpStatus == 200) {
						if (token != null && token.isValid()) {
							final IonClient client = cloud.apiClient;
							client.authToken = token.access_token;
							client.get("/api/users/current", Cloud.User.class, new ModelCallback(cloud, token, 1));
						} else {
							log.error("Invalid token");
							cloud.logout();
							loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
						}
					} else if (httpStatus == 401) {
						log.error("Refresh 401");
						cloud.logout();
						loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED_CREDENTIALS);
					} else if (httpStatus == 403) {
						log.error("Refresh 403");
						cloud.logout();
						loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED_EXPIRED);
					}
				} else {
					// Transport errors keep the session, unless the token is past its offline grace
					// period.
					log.error("LOGIN FAILED: " + exc);
					if (cloud.token.isExpired()) {
						if (cloud.token.isExpiredOffline()) cloud.logout();
					}
				}
				break;
			}
			case 1: {
				// Filter shops
				final Cloud.FilterResponse response = (Cloud.FilterResponse) result;
				final BehaviorRelay<Boolean> filterShopsLoadedRelay = cloud.filterShopsLoadedRelay;
				final Logger log = Cloud.LOGGER;
				// Every branch sets the loaded flag to true, so waiting subscribers are released
				// even on failure. Only a response with an embedded part replaces the cached
				// shops.
				if (response != null) {
					log.debug("filterShops: " + response);
					final Cloud.FilterResponse._Embedded embedded = response._embedded;
					if (embedded != null) {
						cloud.filterShops = embedded.filterShops;
						filterShopsLoadedRelay.accept(Boolean.TRUE);
					} else {
						log.error("filterShops failed, empty response");
						filterShopsLoadedRelay.accept(Boolean.TRUE);
					}
				} else {
					log.error("filterShops failed", exc);
					filterShopsLoadedRelay.accept(Boolean.TRUE);
				}
				break;
			}
			default: {
				// Cloud status
				final Cloud.CloudAvailableResponse response = (Cloud.CloudAvailableResponse) result;
				final BehaviorRelay<Cloud.CloudAvailableResponse> statusRelay = cloud.availableResponseRelay;
				// Any 2xx status with a body counts as success, since 204 / 100 == 2. Otherwise a
				// new default response is pushed, so subscribers always receive a value.
				if (httpStatus / 100 == 2 && response != null) {
					statusRelay.accept(response);
				} else {
					Cloud.LOGGER.error("Get status failed:" + exc);
					statusRelay.accept(cloud.new CloudAvailableResponse());
				}
				break;
			}
		}
	}

}
