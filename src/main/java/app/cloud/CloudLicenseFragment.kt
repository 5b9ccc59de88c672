/*
 * Shows the cloud licence as HTML in a WebView and lets the user accept it with an agree button
 * that reports to the Listener. The button starts disabled, and only the WebView's delegate turns
 * it on or off. In read-only mode the button is hidden. Every navigation the page attempts is
 * intercepted and, after the user confirms, handed to an external app through
 * OpenExternalLinkLambda.
 */
package app.cloud

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.ui.BooleanCallback
import com.zenberel.comfocontrol.R
import kotlinx.android.synthetic.main.fragment_cloud_license.agree_button as agreeButton
import kotlinx.android.synthetic.main.fragment_cloud_license.toolbar
import kotlinx.android.synthetic.main.fragment_cloud_license.webView
import org.slf4j.LoggerFactory

/**
 * listener may be null, and then pressing agree does nothing.
 */
class CloudLicenseFragment(val listener: Listener?, private val readOnly: Boolean) : Fragment() {

    interface Listener {
        fun onComplete()
    }

    private val logger = LoggerFactory.getLogger(CloudLicenseFragment::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cloud_license, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.title = getString(R.string.CloudLicense_title)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }

        if (readOnly) {
            agreeButton.visibility = View.GONE
        }

        // From here on, only the delegate below changes the enabled state. When it reports a
        // result is decided by the view's own code.
        agreeButton.isEnabled = false

        webView.delegate = object : BooleanCallback {
            override fun onResult(result: Boolean) {
                agreeButton.isEnabled = result
            }
        }

        // Load the licence text from the raw resources
        val licenseText = resources.openRawResource(R.raw.cloud_license).bufferedReader().use { it.readText() }
        webView.loadData(licenseText, "text/html; charset=utf-8", "UTF-8")

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let { request ->
                    context?.let { context ->
                        AlertDialog.Builder(context)
                                .setTitle(R.string._confirmAlertTitle)
                                .setMessage(R.string.confirm_leave_app)
                                .setPositiveButton(android.R.string.ok, OpenExternalLinkLambda(request, context))
                                .setNegativeButton(android.R.string.cancel) { _, _ ->
                                    // do nothing
                                }
                                .show()
                    }
                }

                // Returning true stops the WebView from loading the URL itself, even when request
                // or context is null and no dialog appears. Links therefore never open inside the
                // licence view.
                return true
            }
        }

        agreeButton.setOnClickListener {
            // This fragment does nothing else on agree, so what follows depends entirely on the
            // listener.
            listener?.onComplete()
        }
    }
}
