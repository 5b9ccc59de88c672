/*
 * Click handler for the QR-locating step. Mode 0 casts the fragment's listener to
 * GatewaySetupCallbacks and shows the Wi-Fi QR screen. Other modes call the setup activity's
 * handleBack.
 */
package app.setup

import android.view.View
import com.zenberel.comfocontrol.ui.setupgateway.LocateQrCodeFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity

internal class SetupStepClickListener2(val owner: LocateQrCodeFragment, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> (owner.listener as GatewaySetupCallbacks).showWifiQrScreen()
            else -> (owner.activity as? SetupGatewayActivity)?.handleBack()
        }
    }
}
