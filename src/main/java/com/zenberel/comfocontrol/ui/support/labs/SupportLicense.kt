/*
 * Shows the bundled cloud license as HTML in a web view under a toolbar with a back arrow. The raw
 * resource is read whole into a string and loaded directly. A WebViewClient then intercepts every
 * link the user follows and asks for confirmation before anything leaves the app.
 */
package com.zenberel.comfocontrol.ui.support.labs

import android.app.AlertDialog
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.support.DialogClickListener
import app.ui.ActionClickListener
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.EnhancedWebView

open class SupportLicense : AppCompatActivity() {

    companion object {
        const val UNUSED_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_license)

        findViewById<BaseToolbar>(R.id.toolbar).title = getString(R.string.CloudLicense_title)
        findViewById<BaseToolbar>(R.id.toolbar).navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        findViewById<BaseToolbar>(R.id.toolbar).setNavigationOnClickListener(ClickHandler(this, 16))

        // use closes the reader after readText, even if reading throws.
        val licenseHtmlText = resources.openRawResource(R.raw.cloud_license)
                .bufferedReader().use { it.readText() }
        findViewById<EnhancedWebView>(R.id.webView).loadData(licenseHtmlText, "text/html", "UTF-8");

        findViewById<EnhancedWebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Always returns true, so the web view never navigates by itself. A null request shows
            // nothing; otherwise the request goes to the OK button's ActionClickListener, while
            // Cancel only gets DialogClickListener.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let {
                    AlertDialog.Builder(this@SupportLicense)
                            .setTitle(R.string._confirmAlertTitle)
                            .setMessage(R.string.confirm_leave_app)
                            .setPositiveButton(
                                    android.R.string.ok, ActionClickListener(this@SupportLicense, request, 5))
                            .setNegativeButton(
                                    android.R.string.cancel, DialogClickListener(13))
                            .show()
                }
                return true
            }
        }
    }
}
