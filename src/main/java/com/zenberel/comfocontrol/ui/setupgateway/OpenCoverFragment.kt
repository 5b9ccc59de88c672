/*
 * Shows the setup step that asks the user to open the cover, in the same explanation layout as the
 * other setup steps. WifiLocationExplanationFragment.connectToGateway opens it when the session is
 * not a season gateway with both an SSID and a Wi-Fi password. Back and confirm taps go to
 * SetupStepSecondClickListener with 1 and 0, and that listener decides the next step.
 */
package com.zenberel.comfocontrol.ui.setupgateway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.setup.SetupStepSecondClickListener
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import kotlinx.android.synthetic.main.fragment_wifi_explanation.*

// Setup step that explains the user to open the cap.
class OpenCoverFragment(val listener: Listener) : BaseToolbarFragment() {

    interface Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wifi_explanation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        base_toolbar.run {
            setTitle(R.string.OpenCover_title)
            navigationIcon = this@OpenCoverFragment.resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            // This is the same listener class as the confirm button below, so only the int tells
            // the two taps apart: 1 here against 0 there.
            setNavigationOnClickListener(SetupStepSecondClickListener(this@OpenCoverFragment, 1))
        }
        confirm_button.run {
            setOnClickListener(SetupStepSecondClickListener(this@OpenCoverFragment, 0))
        }
        explanation.run {
            setText(R.string.OpenCover_explanation)
        }
        imageView.run {
            setImageResource(R.drawable.cap_open_small)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
