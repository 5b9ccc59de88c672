package kotlinx.android.synthetic.main.fragment_wifi_explanation

// View accessors for the views of layout fragment_wifi_explanation, in the form the Kotlin Android Extensions
// plug-in gave them: each property looks its view up by id in the fragment's view.

import androidx.fragment.app.Fragment
import com.zenberel.comfocontrol.R

val Fragment.base_toolbar: com.zenberel.comfocontrol.ui.common.BaseToolbar
    get() = requireView().findViewById<com.zenberel.comfocontrol.ui.common.BaseToolbar>(R.id.base_toolbar)!!

val Fragment.confirm_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.confirm_button)!!

val Fragment.explanation: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.explanation)!!

val Fragment.imageView: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.imageView)!!

