package kotlinx.android.synthetic.main.fragment_cloud_license

// View accessors for the views of layout fragment_cloud_license, in the form the Kotlin Android Extensions
// plug-in gave them: each property looks its view up by id in the fragment's view.

import androidx.fragment.app.Fragment
import com.zenberel.comfocontrol.R

val Fragment.agree_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.agree_button)!!

val Fragment.toolbar: com.zenberel.comfocontrol.ui.common.BaseToolbar
    get() = requireView().findViewById<com.zenberel.comfocontrol.ui.common.BaseToolbar>(R.id.toolbar)!!

val Fragment.webView: com.zenberel.comfocontrol.ui.common.EnhancedWebView
    get() = requireView().findViewById<com.zenberel.comfocontrol.ui.common.EnhancedWebView>(R.id.webView)!!

