/*
 * Routes license-screen clicks: index 0 reports completion to the owner's listener, and any other
 * index navigates back.
 */
package app.cloud

import android.view.View

internal class ClickHandler(private val owner: CloudLicenseFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> owner.listener?.onComplete()
            else -> owner.activity?.onBackPressed()
        }
    }
}
