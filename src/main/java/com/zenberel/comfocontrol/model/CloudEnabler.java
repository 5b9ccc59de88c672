/*
 * Builds and sends the cloud-enable request as a Gateway.BooleanCallback, once a preceding gateway
 * step reports success. onResult reads the session's remote-access and web ids and fills a
 * CloudEnableBody with them and with the tokens, ids, serials and building given to the
 * constructor. It then posts the body to /api/cloud/enable. The reply goes to a
 * CloudEnableCallback, which updates the same Gateway session and then answers the caller's
 * Cloud.BooleanCallback. A false result or a missing id ends at that callback with false, and no
 * request is sent.
 */
package com.zenberel.comfocontrol.model;

import com.zehnder.proto.Zehnder;

import api.callbacks.IonClient;
import api.callbacks.ResponseCallback;

import gateway.Gateway;

import java.util.List;
import java.util.UUID;

public final class CloudEnabler implements Gateway.BooleanCallback {
    public final Cloud cloud;
    public final Gateway session;
    public final Cloud.BooleanCallback callback;
    /**
     * The only constructor sets this to null, so body.siteID is sent as null.
     */
    public final String siteId;
    public final String azureAccessToken;
    public final String azureRefreshToken;
    public final String anonymousId;
    public final List deviceProductSerials;
    public final Cloud.CloudBuilding building;

    @Override
    public final void onResult(boolean result) {
        final Cloud cloud = this.cloud;
        Cloud.BooleanCallback callback = this.callback;
        // A false result from the preceding step is passed on as false without touching the
        // session.
        if (result) {
            final Cloud.CloudEnableBody body = cloud.new CloudEnableBody();

            final Gateway session = this.session;
            UUID remoteUUID = session.remoteAccessId.getValue().orElse(null);
            if (remoteUUID == null) {
                Cloud.LOGGER.error("No remoteUUID");
                callback.onResult(false);
            } else {
                // Ids are sent lower-case with the hyphens removed, so a 36-character UUID string
                // becomes 32 hex characters.
                body.remoteUUID = remoteUUID.toString().toLowerCase().replace("-", "");
                UUID webUUID = session.webId.getValue().orElse(null);
                if (webUUID == null) {
                    Cloud.LOGGER.error("No webUUID");
                    callback.onResult(false);
                } else {
                    body.webUUID = webUUID.toString().toLowerCase().replace("-", "");
                    // The gateway type is a two-way choice: season gateways are reported as
                    // CSYFLEX and every other type as CSY.
                    if (session.gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season)
                        body.gatewayType = "CSYFLEX";
                    else
                        body.gatewayType = "CSY";
                    body.siteID = this.siteId;
                    body.azureAccessToken = this.azureAccessToken;
                    body.azureRefreshToken = this.azureRefreshToken;
                    body.anonymousID = this.anonymousId;
                    body.deviceProductSerials = this.deviceProductSerials;
                    body.building = this.building;

                    // The refresh token goes into the callback's string slot, which
                    // CloudEnableCallback later pushes to the session's pendingStatus. The access
                    // token decides between ENABLED and ANONYMOUS.
                    CloudEnableCallback enableCallback = new CloudEnableCallback(session, this.azureAccessToken, this.azureRefreshToken, callback);
                    IonClient apiClient = cloud.apiClient;
                    // The X-AUTH-TOKEN header takes apiClient.authToken, which LoginCallback sets
                    // after a successful token reply, so this request depends on that login having
                    // completed.
                    apiClient.ion.build(apiClient.context)
                            .load(apiClient.buildUrl("/api/cloud/enable"))
                            .setHeader("X-AUTH-TOKEN", apiClient.authToken)
                            .setJsonPojoBody(body)
                            .as(Cloud.CloudEnableResult.class).withResponse()
                            .setCallback(new ResponseCallback(enableCallback, 6));
                }
            }
        } else {
            callback.onResult(false);
        }
    }

    public CloudEnabler(final Cloud cloud, final Gateway session, final Cloud.BooleanCallback callback,
                        final String azureAccessToken, final String azureRefreshToken,
                        final String anonymousId, final List deviceProductSerials, Cloud.CloudBuilding building) {
        this.cloud = cloud;
        this.session = session;
        this.callback = callback;
        this.siteId = null;
        this.azureAccessToken = azureAccessToken;
        this.azureRefreshToken = azureRefreshToken;
        this.anonymousId = anonymousId;
        this.deviceProductSerials = deviceProductSerials;
        this.building = building;
    }
}
