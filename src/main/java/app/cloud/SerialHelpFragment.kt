/*
 * Shows online serial-number instructions in a WebView, in the device language when it is one of
 * eight supported codes and in English otherwise. onViewCreated sets up the toolbar title, the
 * back button and the WebView, with JavaScript and DOM storage on, cache and history cleared and a
 * fixed user agent, and then loads the page. NavigationClickListener calls loadSerialHelpPage
 * again once the web history runs out. Loading errors are only logged, under a tag taken from a
 * private marker class.
 */
package app.cloud

import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import java.util.Locale

class SerialHelpFragment : BaseToolbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_RESIZE shrinks the window when the soft keyboard shows, so that page inputs stay
        // visible. It applies to the whole activity window and is not reset when this fragment
        // goes.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        view.findViewById<BaseToolbar>(R.id.base_toolbar).title = getString(R.string.Cloud_enterSerialHelpButton)
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener(NavigationClickListener(this, 0))
        view.findViewById<WebView>(R.id.webView).webViewClient = LoggingWebViewClient()
        view.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        view.findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // clearCache(true) also deletes cached disk files, so each opening of the screen fetches
        // the page again. Clearing the history makes the back button start with no earlier pages.
        view.findViewById<WebView>(R.id.webView).clearCache(true)
        view.findViewById<WebView>(R.id.webView).clearHistory()

        val userAgent = "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1"
        // This literal user agent is sent with every request from this WebView.
        view.findViewById<WebView>(R.id.webView).settings.userAgentString = userAgent
        // The page loads only after all WebView settings are applied, so the first request already
        // uses them.
        loadSerialHelpPage()

        view.findViewById<BaseToolbar>(R.id.base_toolbar).navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        view.findViewById<BaseToolbar>(R.id.base_toolbar).setNavigationOnClickListener(NavigationClickListener(this, 1))
    }

    /**
     * Only the language part of the default locale counts, so de_AT yields "de" and the
     * unsupported pt_BR falls back to "en". A view must exist, because the !! throws before
     * onViewCreated or after onDestroyView.
     */
    fun loadSerialHelpPage() {
        val languageCode = Locale.getDefault().language
        val supportedLanguages = arrayOf("en", "nl", "de", "fr", "pl", "it", "es", "ru")
        var language = languageCode
        if (!supportedLanguages.contains(languageCode)) {
            language = "en"
        }
        view!!.findViewById<WebView>(R.id.webView).loadUrl("https://docs.vendor.example/documentation/serial-instructions/$language/index.html")
    }

    /**
     * SerialHelpTag exists only so its class name can serve as the log tag.
     */
    private class SerialHelpTag

    /**
     * Each callback calls super first and then logs at debug level. Nothing here changes how the
     * WebView responds, so the base class still decides, for example, that an SSL error cancels
     * the load.
     */
    private class LoggingWebViewClient: WebViewClient() {

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            Log.d(TAG, "onReceivedError: error: $error")
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.d(TAG, "onReceivedHttpError: error: $errorResponse")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            Log.d(TAG, "onReceivedSslError: error: $error")
        }

        /**
         * This is the older code-and-description form of onReceivedError. Which of the two
         * variants runs depends on the platform's API level.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Log.d(TAG, "onReceivedError: code: $errorCode, description: $description, failingUrl: $failingUrl")
        }
    }

    companion object {
        val TAG: String = SerialHelpTag::class.java.name
    }
}
