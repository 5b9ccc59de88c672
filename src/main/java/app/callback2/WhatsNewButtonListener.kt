/*
 * Passes a click on to the fragment's listener: click type 0 calls onSuccess, any other value
 * calls onFailure, and a null listener ignores the click.
 */
package app.callback2

import android.view.View
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloudFragment

class WhatsNewButtonListener(private val fragment: WhatsNewInCloudFragment, private val clickType: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> fragment.listener?.onSuccess()
            else -> fragment.listener?.onFailure()
        }
    }

}
