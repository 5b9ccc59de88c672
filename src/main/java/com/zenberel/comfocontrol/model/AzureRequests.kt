/*
 * Exchanges an OAuth authorization code for tokens. exchangeCode fills the form fields of an
 * authorization_code grant, and exchangeCodeRequest posts them to the token endpoint through the
 * shared IonClient. The string response is handed to a wrapped CallbackAdapter built around the
 * caller's TokenHandler, with Token named as the result type. Token holds the token fields, and
 * TokenHandler is how the caller learns the outcome.
 */
package com.zenberel.comfocontrol.model

import android.content.Context

import androidx.annotation.Keep

import api.callbacks.IonClient

import java.util.Arrays
import java.util.Hashtable

class AzureRequests(context: Context) {
    @JvmField
    val client: IonClient = IonClient(context, "https://auth.example/authtenant.example/b2c_1_app_signin/oauth2/v2.0", "", "azure")

    /**
     * Each call builds a fresh map, and the code is passed through unchanged. By the OAuth rules,
     * redirect_uri must match the one used when the code was issued.
     */
    fun exchangeCode(code: String, resultHandler: TokenHandler) {
        val requestTokenValues: MutableMap<String, String> = HashMap()
        requestTokenValues["grant_type"] = "authorization_code"
        requestTokenValues["client_id"] = "YOUR_CLIENT_ID"
        requestTokenValues["code"] = code
        requestTokenValues["redirect_uri"] = "com.zenberel.comfocontrol://authenticated"
        requestTokenValues["response_mode"] = "query"

        exchangeCodeRequest(requestTokenValues, resultHandler)
    }

    private fun exchangeCodeRequest(bodyParams: Map<String, String>, onDone: TokenHandler) {
        // Ion takes every body parameter as a list of values
        val bodyParameters = Hashtable<String, List<String?>>()
        // Each single value becomes a one-element list, e.g. code "abc" becomes ["abc"].
        for (key in bodyParams.keys) {
            bodyParameters[key] = Arrays.asList(bodyParams[key])
        }
        client.ion
            .build(client.context)
            .load(client.buildUrl("/token"))
            .setHeader("X-AUTH-TOKEN", client.authToken)
            .setBodyParameters(bodyParameters)
            .asString()
            .withResponse()
            .setCallback(
                com.koushikdutta.async.http.body.a(
                    CallbackAdapter(onDone, 0),
                    Token::class.java,
                    1
                )
            )

    }

    @Keep
    inner class Token {
        internal var id_token: String? = null
        internal var access_token: String? = null
        internal var refresh_token: String? = null
    }

    interface TokenHandler {
        fun onTokens(accessToken: String?, refreshToken: String?, success: Boolean)
    }
}
