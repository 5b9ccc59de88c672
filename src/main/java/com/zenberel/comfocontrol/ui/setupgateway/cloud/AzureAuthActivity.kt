/*
 * Runs a browser sign-in and returns its outcome as an activity result. onCreate opens the
 * authorization URL in a Custom Tab if any browsable http handler also offers the Custom Tabs
 * service, and otherwise with a plain VIEW intent. The redirect is handled in onNewIntent, which
 * passes the code parameter to AzureRequests.exchangeCode and returns both tokens as extras with
 * RESULT_OK. Every other path ends in RESULT_CODE_FAILED. Two flags shared by onPause, onNewIntent
 * and onResume close the activity when it is resumed without a new intent.
 */
package com.zenberel.comfocontrol.ui.setupgateway.cloud

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.AzureRequests

class AzureAuthActivity : Activity() {
    private var paused = false
    private var intentReceived = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onNewIntent accepts only URIs whose text contains this redirect_uri value.
        val uri = Uri.parse("https://auth-tenant.b2clogin.example/auth-tenant.onmicrosoft.example/b2c_1_app_signin/oauth2/v2.0/authorize?client_id=YOUR_CLIENT_ID&response_type=code&prompt=login&redirect_uri=com.zenberel.comfocontrol://authenticated&scope=YOUR_CLIENT_ID%20offline_access")

        val packageManager = packageManager

        // Get default VIEW intent handler that can view a web url.
        val activityIntent = Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http","", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        // This list only decides which path runs below; launchUrl is not pointed at any package
        // from it.
        val customTabsApps = ArrayList<ResolveInfo>()

        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)

            // Check if this package also resolves the Custom Tabs service.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                customTabsApps.add(info)
            }
        }

        // For example, two browsers that don't offer the service leave this list empty and take
        // the plain VIEW path, while one browser that offers it opens a Custom Tab.
        if(customTabsApps.isEmpty()) {
            AppModel.instance.cloudConnected = true

            // Create intent pointing to the web site.
            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // Start browser.
                startActivity(viewIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this, "Please install Chrome",Toast.LENGTH_LONG).show()
                setResult(RESULT_CODE_FAILED)
                finish()
            }
        } else {
            val builder = CustomTabsIntent.Builder()

            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, uri)
        }
    }

    override fun onCreateView(name:String, context: Context, attrs: AttributeSet): View? = super.onCreateView(name, context, attrs)

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        // This is set before any checks so that the onResume following this call does not finish
        // the activity while the code is being exchanged.
        intentReceived = true

        newIntent?.let{
            newIntent.data?.let { uri ->
                uri.toString().let {
                    // A null intent, null data, a URI without the redirect string or a missing
                    // code parameter each sets RESULT_CODE_FAILED and finishes.
                    if (it.contains("com.zenberel.comfocontrol://authenticated")) {
                        uri.getQueryParameter("code")?.let { code ->
                            val azureRequests = AzureRequests(this)
                            // The activity stays open until the handler runs, and RESULT_OK needs
                            // success plus both tokens non-null.
                            azureRequests.exchangeCode(code, object : AzureRequests.TokenHandler {
                                override fun onTokens(accessToken: String?, refreshToken: String?, success: Boolean) {
                                    if (success && accessToken != null && refreshToken != null) {
                                        val intent = Intent()
                                        intent.putExtra("azure_access_token", accessToken)
                                        intent.putExtra("azure_refresh_token", refreshToken)
                                        setResult(RESULT_OK, intent)
                                        finish()
                                    } else {
                                        setResult(RESULT_CODE_FAILED)
                                        finish()
                                    }
                                }
                            })
                        }?: run {
                            setResult(RESULT_CODE_FAILED)
                            finish()
                        }
                    } else {
                        setResult(RESULT_CODE_FAILED)
                        finish()
                    }
                }
            }?: run {
                setResult(RESULT_CODE_FAILED)
                finish()
            }
        } ?: run {
            setResult(RESULT_CODE_FAILED)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()

        // The first resume after onCreate has paused false and passes. A later resume with no new
        // intent finishes without setResult, which gives RESULT_CANCELED.
        if(paused && !intentReceived) {
            // Resumed without having received the redirect intent
            finish()
        }
    }

    companion object {
        /**
         * This equals RESULT_CANCELED, so callers see explicit failures and abandoned sign-ins
         * alike.
         */
        const val RESULT_CODE_FAILED = Activity.RESULT_CANCELED
    }
}
