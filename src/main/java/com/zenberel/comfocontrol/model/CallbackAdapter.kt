/*
 * Adapts asynchronous results from gateway actions, cloud requests and the token request to the
 * callback stored in target, which is cast on each call to the type that entry point expects.
 * perform connects a Gateway, and the boolean and error callbacks report success to a
 * Gateway.BooleanCallback. onResult branches on kind to deliver a support PIN, a site state or a
 * cloud status. onResponse turns a token response into a TokenHandler call. The caller must pair
 * target with the kind and entry point it matches, or the cast throws when the result arrives.
 */
package com.zenberel.comfocontrol.model

import app.action.Action2

import app.dialog.DialogManager

import api.callbacks.IonClient

import gateway.CloudEnableHandler
import gateway.Gateway
import gateway.GatewayCallback

import app.injection.Message2

/**
 * Shared callback for several requests; [kind] selects how a response is passed on to [target].
 */
class CallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) : IonClient.ResultCallback<Any?>, Gateway.BooleanCallback, IonClient.ErrorCallback, Action2 {

    override fun perform() {
        (target as Gateway).connect(null)
    }

    override fun onResult(success: Boolean) {
        val callback = (target as Gateway.BooleanCallback)
        callback.onResult(success)
    }

    /**
     * An exception means failure whatever the code. Otherwise any 2xx code, e.g. 204, reports
     * true, and anything else, e.g. 404, reports false.
     */
    override fun onError(errorCode: Int, exception: Exception?) {
        val callback = (target as Gateway.BooleanCallback)
        if (exception != null) {
            Cloud.LOGGER.error("CLEARSUPPORTUUID FAILED: $exception")
            callback.onResult(false)
        } else when (errorCode) {
            in 200..299 -> {
                callback.onResult(true)
            }
            else -> {
                callback.onResult(false)
            }
        }
    }

    override fun onResult(result: Any?, errorCode: Int, exception: Exception?) {
        // Passes the parsed response on to the target callback that kind selects
        when (kind) {
            // Only a 2xx response with a body yields its pin with true. An exception, a non-2xx
            // code or a 2xx without a body all yield null and false.
            1 -> {
                val callback = (target as CloudEnableHandler)
                val supportResponse = result as Cloud.SupportResponse?
                if (exception != null) {
                    Cloud.LOGGER.error("SETSUPPORTUUID FAILED: $exception")
                    callback.applyCloudEnable(null, false)
                } else when (errorCode) {
                    in 200..299 -> if (supportResponse != null) {
                        callback.applyCloudEnable(supportResponse.pin, true)
                    } else {
                        callback.applyCloudEnable(null, false)
                    }
                    else -> {
                        callback.applyCloudEnable(null, false)
                    }
                }
            }
            // Maps the site status to a cloud state. A 2xx with a body gives ENABLED, or ANONYMOUS
            // when anonymous is true. A 404 means the cloud is disabled, and anything else is
            // UNKNOWN with no email.
            2 -> {
                val callback = (target as GatewayCallback)
                val cloudSiteStatus = result as Cloud.CloudSiteStatus?
                if (errorCode / 100 == 2 && cloudSiteStatus != null) {
                    var state = Gateway.CloudState.ENABLED
                    // A successful body must carry the anonymous flag, since !! throws on null.
                    if (cloudSiteStatus.anonymous!!) {
                        state = Gateway.CloudState.ANONYMOUS
                    }
                    callback.onStateChanged(state, cloudSiteStatus.email)
                } else if (errorCode == 404) {
                    callback.onStateChanged(Gateway.CloudState.DISABLED, null)
                } else {
                    Cloud.LOGGER.error(String.format("Get sitestate failed:%s", exception))
                    callback.onStateChanged(Gateway.CloudState.UNKNOWN, null)
                }
            }
            else -> {
                // Any other kind treats target as a StatusCallback. A non-2xx code or a missing
                // body passes null.
                val callback = (target as Cloud.StatusCallback)
                val cloudStatus = result as Cloud.CloudStatus?
                if (errorCode / 100 == 2 && cloudStatus != null) {
                    callback.onStatus(cloudStatus)
                } else {
                    Cloud.LOGGER.error("Get status failed:$exception")
                    callback.onStatus(null)
                }
            }
        }
    }

    /**
     * Accepts a 2xx token response only when it has a refresh token and either an access token or
     * an ID token. The access token is preferred, so a response with only id_token passes that as
     * the access token. On failure an error alert is shown before the handler gets nulls and
     * false.
     */
    fun onResponse(result: Any?, errorCode: Int, exception: Exception?) {
        val callback = (target as AzureRequests.TokenHandler)
        val token = result as AzureRequests.Token?
        if (errorCode / 100 == 2 && token != null && (token.access_token != null || token.id_token != null) && token.refresh_token != null) {
            val accessToken = if (token.access_token != null) token.access_token else token.id_token
            callback.onTokens(accessToken, token.refresh_token, true)
        } else {
            val status = DialogManager.instance
            status.showErrorAlert(Message2("B2C: !Token request failed with code: $errorCode - exception $exception"), IntCallback(0))
            callback.onTokens(null, null, false)
        }
    }

}
