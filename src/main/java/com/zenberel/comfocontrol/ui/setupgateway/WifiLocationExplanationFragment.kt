/*
 * Explains how to enable the gateway hotspot and holds back the Wi-Fi connection until location
 * permission is granted. Back and confirm taps go to LocationPermissionClickListener with 1 and 0.
 * @RuntimePermissions makes PermissionsDispatcher generate helpers for the @NeedsPermission method
 * connectToGateway. onRequestPermissionsResult handles the reply for request code 0: a grant runs
 * connectToGateway, and a denial shows either a settings dialog or a toast. connectToGateway then
 * either opens OpenCoverFragment or connects straight to the session's Wi-Fi, depending on the
 * gateway type and the stored credentials.
 */
package com.zenberel.comfocontrol.ui.setupgateway

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.setup.GatewaySetupCallbacks
import app.setup.LocationPermissionClickListener
import app.setup.LocationPermissions
import app.wifi.WifiConnectionManager
import app.setup.SetupGatewayConsumer
import app.setup.SessionStatusConsumer
import app.support.DialogClickListener
import app.ui.ActionClickListener
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import kotlinx.android.synthetic.main.fragment_wifi_explanation.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class WifiLocationExplanationFragment(private val listener: Listener) : BaseToolbarFragment() {
    companion object {
        /**
         * This request code is compared in onRequestPermissionsResult, and results carrying any
         * other code are handled only by super.
         */
        const val LOCATION_PERMISSION_REQUEST = 0
    }

    interface Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wifi_explanation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        base_toolbar.run {
            setTitle(R.string.EnableHotspot_title)
            navigationIcon = this@WifiLocationExplanationFragment.resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            setNavigationOnClickListener(LocationPermissionClickListener(this@WifiLocationExplanationFragment, 1))
        }
        confirm_button.run {
            setOnClickListener(LocationPermissionClickListener(this@WifiLocationExplanationFragment, 0))
        }
        explanation.run {
            // From Android 10 (Q) up only the hotspot explanation is shown. On older versions the
            // allow-location hint is put above it, joined by a newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setText(R.string.EnableHotspot_explanation)
            } else {
                text = getString(R.string.EnableHotspot_allow_location) + "\n" + getString(R.string.EnableHotspot_explanation)
            }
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

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // Check if the required permissions have been granted
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // Location permission has been granted, connect to the gateway.
                connectToGateway()
            } else {
                // Location permission was denied. Either point the user to the settings (when the
                // permission can no longer be requested), or show a short hint.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *LocationPermissions.permissions)) {
                    // User denied to enable the location, most likely due to selecting "never ask again"
                    context?.let { context ->
                        AlertDialog.Builder(context).apply {
                            setNegativeButton(getString(android.R.string.cancel), DialogClickListener(5))
                            setPositiveButton(getString(android.R.string.ok), ActionClickListener(context, this@WifiLocationExplanationFragment, 2))
                            // The dialog is not cancelable, so the back key or a tap outside
                            // cannot close it, and it closes only through one of its two buttons.
                            setCancelable(false)
                            setTitle(R.string._confirmAlertTitle)
                            setMessage(R.string.wifi_location_denied_goto_settings)
                        }.show()
                    }
                } else {
                    // context is null once the fragment is detached, and then no toast is shown
                    // and the denial passes without any message.
                    context?.let { context ->
                        Toast.makeText(context, R.string.EnableHotspot_allow_location, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Connect to gateway.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun connectToGateway() {
        // The cast throws ClassCastException unless the constructor's listener is a
        // GatewaySetupCallbacks, so whoever creates this fragment must pass one.
        val callbacks = listener as GatewaySetupCallbacks
        with(callbacks) {
            // session is read once into a local so the null check below smart-casts it and both
            // branches see the same object.
            val session2 = session
            val ssid = session2?.ssid
            val password = session2?.wifiPassword
            // Check if we would show the open cover step or go directly to activating step.
            when {
                // Example: a session with gatewayType season and with ssid and wifiPassword both
                // set takes the else branch. A null session, any other type, or a missing SSID or
                // password opens the cover step.
                session2 == null || session2.gatewayType != Zehnder.SearchGatewayResponse.GatewayType.season || ssid == null || password == null -> {
                    // Show the open cover step.
                    val fragment = OpenCoverFragment(GatewaySetupCallbacks(activity, session2, 2))
                    activity.showFragment(SetupGatewayActivity.Screen.WIFI_OPENCOVER, fragment)
                }
                else -> {
                    with(activity) {
                        // The back stack is popped to the manage-gateways screen and a please-wait
                        // progress is shown before the connection is started.
                        popToManageGateways()
                        showProgress(getString(R.string._pleaseWait))
                        // Emitted values from connect go to SessionStatusConsumer and errors go to
                        // SetupGatewayConsumer, following the subscribe(onNext, onError) form.
                        WifiConnectionManager.getInstance(null)
                            .connect(ssid, password)
                            .subscribe(SessionStatusConsumer(activity, session2, 1), SetupGatewayConsumer(activity, 1))
                    }
                }
            }
        }
    }
} //.WifiLocationExplanationFragment
