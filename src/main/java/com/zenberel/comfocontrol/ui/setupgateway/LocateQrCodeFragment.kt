/*
 * Shows the setup step that tells the user where to find the QR code, filling the shared
 * explanation layout with a title, text and image. The toolbar back arrow and the confirm button
 * both get a SetupStepClickListener2 built with this fragment, with 1 for back and 0 for confirm.
 * What follows a tap is decided by that listener.
 */
package com.zenberel.comfocontrol.ui.setupgateway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.setup.SetupStepClickListener2
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import kotlinx.android.synthetic.main.fragment_wifi_explanation.*

class LocateQrCodeFragment(val listener: Listener) : BaseToolbarFragment() {

    interface Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wifi_explanation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // base_toolbar and the other synthetic views are looked up in the view inflated above, so
        // they can only be used from onViewCreated onward.
        base_toolbar.run {
            setTitle(R.string.LocateQRCode_title)
            navigationIcon = this@LocateQrCodeFragment.resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            setNavigationOnClickListener(SetupStepClickListener2(this@LocateQrCodeFragment, 1))
        }
        confirm_button.run {
            setOnClickListener(SetupStepClickListener2(this@LocateQrCodeFragment, 0))
        }
        explanation.run {
            setText(R.string.LocateQR_explanation)
        }
        imageView.run {
            setImageResource(R.drawable.qr_code_small)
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
