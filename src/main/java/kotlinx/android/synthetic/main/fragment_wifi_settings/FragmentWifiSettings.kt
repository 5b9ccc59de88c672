package kotlinx.android.synthetic.main.fragment_wifi_settings

// View accessors for the views of layout fragment_wifi_settings, in the form the Kotlin Android Extensions
// plug-in gave them: each property looks its view up by id in the fragment's view.

import androidx.fragment.app.Fragment
import com.zenberel.comfocontrol.R

val Fragment.base_toolbar: com.zenberel.comfocontrol.ui.common.BaseToolbar
    get() = requireView().findViewById<com.zenberel.comfocontrol.ui.common.BaseToolbar>(R.id.base_toolbar)!!

val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!

val Fragment.swipeContainer: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeContainer)!!

