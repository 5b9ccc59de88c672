/*
 * Shows the selected gateway's cloud connection state and lets the user turn full cloud on or off.
 * onViewCreated wires the switch and buttons. onResume subscribes to the gateway's cloudState to
 * update the switch, labels and button rows, and requests the latest cloud status once and then
 * every 60 seconds; onPause clears those subscriptions. Turning the switch on runs startCloudFlow,
 * which first shows the license popup once per process (licenseChecked); onComplete then resumes
 * into either an Azure login, whose tokens arrive in onAzureTokens, or a gateway disable.
 * Programmatic switch updates set ignoreSwitchChange so the change listener skips them.
 */
package app.cloud

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.callback.CallbackDispatcher
import app.dashboard.home.DashboardTabsFragment
import app.dashboard.home.GatewayConnectionListener
import app.dialog.DialogHelper
import gateway.Gateway
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.CallbackAdapter
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.model.SerialCallback
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.cloud.AzureAuthActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CloudSettingsFragment(val listener: CloudListener) : BaseToolbarFragment(), CloudLicenseFragment.Listener, CloudSetupCallbacks {
    companion object {
        /**
         * Re-reads the relay on every access, so it is null when no gateway is selected, and each
         * use may see a different gateway than an earlier one.
         */
        private val gateway: Gateway?
            get() = AppModel.instance.selectedGatewayRelay.getValue()?.orElse(null)

        /** True after the user has completed the cloud license screen.
         *  Subsequent enable attempts within the same app session skip it. */
        var licenseChecked = false
            set
    }

    /**
     * Fixed at false, so onViewCreated always takes the branch that hides the toolbar.
     */
    private val showToolbar = false
    /**
     * Carries startCloudFlow's fromUserSwitchAction across the license popup, so onComplete
     * resumes the same branch.
     */
    private var pendingEnable = false
    /**
     * Holds the cloudState subscription and the status poll started in onResume; onPause clears
     * them.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cloud_level, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but keeps the container usable, so the next
        // onResume can add new ones.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // The state subscription needs a selected gateway; the status requests below run even
        // without one.
        gateway?.let { gateway ->
            disposables.add(gateway.cloudState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state: Gateway.CloudState ->
                    setSwitchEnabled(true)

                    // Reset to defaults before applying state-specific overrides
                    requireView().findViewById<TextView>(R.id.cloud_full_textview).setText(getString(R.string.Cloud_fullCloud))

                    // ENABLED shows the account email and the dashboard and license rows and
                    // checks the switch. ANONYMOUS and DISABLED uncheck it and hide both rows. Any
                    // other state disables the switch without touching its checked position.
                    when (state) {
                        Gateway.CloudState.ENABLED -> {
                            requireView().findViewById<TextView>(R.id.cloud_full_textview).setText(
                                getString(R.string.Cloud_fullCloud) + "\n" + Gateway.CloudState.ENABLED.email
                            )
                            requireView().findViewById<Button>(R.id.dashboard_button).setText(
                                getString(R.string.Support_Labs_Dashboard) + "\n" + "https://portal.example"
                            )
                            requireView().findViewById<LinearLayout>(R.id.labs_dashboard_button_layout).setVisibility(
                                View.VISIBLE
                            )
                            requireView().findViewById<LinearLayout>(R.id.license_button_layout).setVisibility(View.VISIBLE)
                            setSwitchChecked(true)
                        }
                        Gateway.CloudState.ANONYMOUS -> {
                            setSwitchChecked(false)
                            requireView().findViewById<LinearLayout>(R.id.labs_dashboard_button_layout).setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.license_button_layout).setVisibility(View.GONE)
                        }
                        Gateway.CloudState.DISABLED -> {
                            requireView().findViewById<TextView>(R.id.cloud_full_textview).setText(getString(R.string.Cloud_fullCloud))
                            setSwitchChecked(false)
                            requireView().findViewById<LinearLayout>(R.id.labs_dashboard_button_layout).setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.license_button_layout).setVisibility(View.GONE)
                        }
                        else -> setSwitchEnabled(false)
                    }
                    val cloud = Companion.gateway
                    // The switch is disabled only when useRemoteAddress is explicitly false; a
                    // null anywhere in the chain makes the comparison false and leaves the switch
                    // as set above.
                    if (cloud?.session?.sessionManager?.useRemoteAddress == false)
                        setSwitchEnabled(false)
                })
        }

        // Poll the latest cloud status every minute
        disposables.add(
            Observable.interval(60, TimeUnit.SECONDS).subscribe {
                // Observable.interval first emits after 60 seconds, so the identical request after
                // this block covers the moment the page is entered.
                settings.cloud.apiClient.get(
                    "/api/cloud/check/latestStatus", Cloud.CloudStatus::class.java,
                    CallbackAdapter(CloudCallbacks(this, 0), 3)
                )
            }
        )
        // Check the latest cloud status on entering the page
        settings.cloud.apiClient.get(
            "/api/cloud/check/latestStatus", Cloud.CloudStatus::class.java,
            CallbackAdapter(CloudCallbacks(this, 0), 3)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showToolbar) {
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setTitle(getString(R.string.Cloud_settingsTitle))
            val drawable = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setNavigationIcon(drawable)
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setNavigationOnClickListener(CloudClickListener(this, 4))
        } else
            requireView().findViewById<BaseToolbar>(R.id.toolbar).setVisibility(View.GONE)

        // Set before the listener is attached, so the first change event that reaches the listener
        // is swallowed and resets the flag.
        ignoreSwitchChange = true
        requireView().findViewById<SwitchCompat>(R.id.cloud_full_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (ignoreSwitchChange) {
                // The skip is one-shot: the flag clears on the first skipped event, and
                // setSwitchChecked also clears it after its own setChecked call.
                ignoreSwitchChange = false
                return@setOnCheckedChangeListener
            }
            // Acts only when cloudState has a value and the new position disagrees with it. For
            // example, checking the switch while DISABLED (true != false) proceeds, but unchecking
            // it while ANONYMOUS (false != false) does nothing.
            gateway?.let { gateway ->
                if (gateway.cloudState.value != null && isChecked != (gateway.cloudState.value == Gateway.CloudState.ENABLED)) {
                    if (isChecked) {
                        startCloudFlow(true)
                        // The switch goes back to unchecked right away and becomes checked only
                        // when a later ENABLED emission reaches the subscription in onResume.
                        setSwitchChecked(false)
                    } else {
                        Companion.gateway?.let { current ->
                            if (current.cloudState.value == Gateway.CloudState.ENABLED || current.cloudState.value == Gateway.CloudState.ANONYMOUS) {
                                // Disabling happens only if the user confirms: DisableCloudAction
                                // calls disableGateway, and NoOpCancelAction leaves the state as
                                // it is.
                                DialogHelper.showDialog(
                                    getString(R.string._confirmAlertTitle), getString(R.string.Cloud_confirmDisable),
                                    null, DisableCloudAction(current, this@CloudSettingsFragment),
                                    null, NoOpCancelAction
                                )
                            }
                        }
                        // Stays checked until the state actually changes, mirroring the enable
                        // path above.
                        setSwitchChecked(true)
                    }
                }
            }
        }

        val view = requireView().findViewById<RelativeLayout>(R.id.remote_switch_row)
        view.setOnClickListener(CloudClickListener(this, 0))
        requireView().findViewById<Button>(R.id.dashboard_button).setOnClickListener(CloudClickListener(this, 1))
        requireView().findViewById<Button>(R.id.license_button).setOnClickListener(CloudClickListener(this, 2))

        // Stays disabled until the first cloudState emission in onResume enables it.
        setSwitchEnabled(false)
        val cloud = gateway
        // The local-connection note is hidden only when the session explicitly uses the remote
        // address; false or null keeps it visible.
        if (cloud?.session?.sessionManager?.useRemoteAddress == true)
            requireView().findViewById<TextView>(R.id.localconnection_textview).setVisibility(View.GONE)
        // Set the initial text from whatsNew
        requireView().findViewById<Button>(R.id.whatsNewButton).setText(
            AppModel.instance.cloud.whatsNew.title
        )
        requireView().findViewById<Button>(R.id.whatsNewButton).setOnClickListener(CloudClickListener(this, 3))
    }

    fun showCloudApiError(isEnable: Boolean, errorDetail: String?) {
        var message = if (isEnable)
            getString(R.string.Cloud_cloudApiErrorMessage)
        else
            getString(R.string.Cloud_disableCloudApiErrorMessage)
        // For example, a detail of "timeout" appends " (timeout)" to the chosen enable or disable
        // message.
        if (errorDetail != null) message = "$message ($errorDetail)"
        DialogHelper.showDialog(
            getString(R.string._errorAlertTitle), message,
            null, NoOpErrorAction,
            null, null
        )
    }

    /**
     * Shows a progress indicator and posts an empty form. CallbackDispatcher receives the
     * response, built with this fragment and the selected gateway; without a selected gateway
     * nothing happens.
     */
    fun createCustomerOid() {
        gateway?.let { cloudSession ->
            showProgress(getString(R.string._pleaseWait))
            AppModel.instance.cloud.apiClient.postForm(
                "/api/cloud/forward/api/users/createCustomerOid", HashMap<String, String>(),
                SerialCallback(CallbackDispatcher(this, cloudSession, 12), 0)
            )
        }
    }

    /**
     * If the license has not been accepted, shows the license popup. For a user switch action,
     * disables an ANONYMOUS gateway or otherwise starts the Azure login. Otherwise, asks to
     * confirm switching an ENABLED gateway to anonymous, or creates the customer OID. listener
     * must be a DashboardTabsFragment, because it is cast to one. Does nothing without a selected
     * gateway.
     */
    fun startCloudFlow(fromUserSwitchAction: Boolean) {
        gateway?.let { cloudSession ->
            if (!licenseChecked) {
                pendingEnable = fromUserSwitchAction
                // This fragment is passed in as the popup's CloudLicenseFragment.Listener, whose
                // onComplete continues the flow.
                val fragment = CloudLicenseFragment(this, false)
                (listener as DashboardTabsFragment).showPopup(SetupGatewayActivity.Screen.CLOUDLICENSE, fragment)
            } else if (fromUserSwitchAction) {
                if (cloudSession.cloudState.value == Gateway.CloudState.ANONYMOUS) {
                    AppModel.instance.cloud.disableGateway(cloudSession, CloudCallbacks(this, 1))
                } else {
                    val activity = listener as DashboardTabsFragment
                    // Registered before the launch, so the host has this fragment to hand the
                    // login result to.
                    activity.authCallback = this
                    val azureLoginIntent = Intent(activity.requireActivity(), AzureAuthActivity::class.java)
                    activity.azureLoginLauncher.launch(azureLoginIntent)
                }
            } else {
                if (cloudSession.cloudState.value == Gateway.CloudState.ENABLED) {
                    DialogHelper.showDialog(
                        getString(R.string._confirmAlertTitle), getString(R.string.Cloud_confirmSwitchToAnonymous),
                        null, SwitchToAnonymousAction(cloudSession, this),
                        null, NoOpConfirmAction
                    )
                } else
                    createCustomerOid()
            }
        }
    }

    /**
     * Opens the cloud-building popup for the currently selected gateway with the received tokens;
     * if no gateway is selected, the tokens go unused.
     */
    override fun onAzureTokens(azureAccessToken: String, azureRefreshToken: String) {
        gateway?.let { gateway ->
            (listener as DashboardTabsFragment).showPopup(
                SetupGatewayActivity.Screen.CLOUDBUILDING,
                CloudSetupFragment(
                    gateway, azureAccessToken, azureRefreshToken,
                    GatewayConnectionListener((listener as DashboardTabsFragment), gateway, azureAccessToken, azureRefreshToken)
                )
            )
        }
    }

    override fun onCloudApiError() {
        showCloudApiError(true, null)
    }

    /**
     * Order matters: the license popup is popped, the flag is set so startCloudFlow skips the
     * license branch, and then the flow resumes with the remembered pendingEnable.
     */
    override fun onComplete() {
        activity?.supportFragmentManager?.popBackStackImmediate()
        licenseChecked = true
        startCloudFlow(pendingEnable)
    }

    /**
     * ignoreSwitchChange brackets setChecked so any resulting listener call is skipped. If the
     * switch already matches, no event fires, and the flag is still reset afterwards.
     */
    fun setSwitchChecked(check: Boolean) {
        ignoreSwitchChange = true
        requireView().findViewById<SwitchCompat>(R.id.cloud_full_switch).setChecked(check)
        ignoreSwitchChange = false
    }

    fun setSwitchEnabled(enabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.cloud_full_switch).setEnabled(enabled)
    }

    /**
     * Initialised with the instance, so it already exists when onViewCreated sets it before
     * attaching the listener.
     */
    private var ignoreSwitchChange = false

    /**
     * Declares no members; every use of listener in this class casts it to DashboardTabsFragment.
     */
    interface CloudListener { }

    /**
     * Cancel action of the switch-to-anonymous confirmation; declining leaves the cloud state
     * unchanged.
     */
    internal object NoOpConfirmAction : () -> Unit {
        override fun invoke() {
            // do nothing
        }
    }

    /**
     * Confirm action of that dialog: disables the gateway's cloud connection with a CloudCallbacks
     * built around the fragment.
     */
    internal class SwitchToAnonymousAction(private val cloudSession: Gateway,
                                           private val fragment: CloudSettingsFragment) : () -> Unit {
        override fun invoke() {
            AppModel.instance.cloud.disableGateway(cloudSession, CloudCallbacks(fragment, 4))
        }
    }

    /**
     * Button action of the error dialog shown by showCloudApiError; it does nothing.
     */
    internal object NoOpErrorAction : () -> Unit {
        override fun invoke() {
            // do nothing
        }
    }
}
