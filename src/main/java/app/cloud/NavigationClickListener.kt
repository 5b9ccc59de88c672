/*
 * Handles the help screen's back controls. Action 0 steps back in the WebView's history, or
 * reloads the help page once that history is empty. Any other code leaves through the activity's
 * back handling.
 */
package app.cloud

import android.view.View
import android.webkit.WebView
import com.zenberel.comfocontrol.R

class NavigationClickListener(private val owner: SerialHelpFragment, private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        // 0: web view back button, otherwise: toolbar navigation
        when (action) {
            0 -> {
                // The !! throws if the fragment has no view when clicked.
                if (owner.view?.findViewById<WebView>(R.id.webView)!!.canGoBack()) owner.view?.findViewById<WebView>(R.id.webView)!!.goBack() else owner.loadSerialHelpPage()
            }
            else -> {
                owner.activity?.onBackPressed()
            }
        }
    }
}
