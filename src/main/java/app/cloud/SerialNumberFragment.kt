/*
 * Screen where the user enters a unit serial number, checks it against the cloud and then enables
 * the cloud for the gateway's selected node. Entry starts in validateAndCheckSerial, which checks
 * the format locally, disables inputs, shows progress and sends an exists request. The reply
 * reaches a CallbackDispatcher bound to this fragment and the serial. registerSerial, also called
 * by RegisterSerialAction and NewSerialAction, builds a product serial from the node and hands a
 * CloudEnabler to the gateway. Inputs stay disabled until something calls setInputsEnabled(true),
 * as EnableInputsAction does, and onResume saves the window's soft input mode so that onPause can
 * put it back.
 */
package app.cloud

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.model.ModelCallback
import com.zenberel.comfocontrol.model.CloudEnabler
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import api.callbacks.ResponseCallback
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Response
import app.callback.CallbackDispatcher
import app.dialog.DialogHelper
import gateway.Gateway
import app.dashboard.home.TabsPageListener
import app.setup.ToolbarMenuClickListener
import java.util.Arrays

/**
 * Fragment asking for the serial number.
 */
class SerialNumberFragment : BaseToolbarFragment {

    /**
     * Soft input mode read from the window in onResume and written back in onPause; it stays 0
     * until the first resume stores a value.
     */
    var savedSoftInputMode = 0

    val gateway: Gateway

    /**
     * Sent as a Bearer Authorization header on cloud calls, and passed into the CloudEnabler
     * together with the refresh token.
     */
    val azureAccessToken: String

    val azureRefreshToken: String

    /**
     * May be null; it is only forwarded unchanged to CloudEnabler.
     */
    val cloudBuilding: Cloud.CloudBuilding?

    val serialDigits = 12

    /**
     * Number of digits that must follow the SENR prefix; together with serialDigits it sets both
     * the regex and the error text, so 12 and 8 accept 123456789012 or SENR12345678.
     */
    val serialLength = 8

    /**
     * Typed as Listener but filled from a TabsPageListener constructor argument, so
     * TabsPageListener has to be a Listener.
     */
    val listener: Listener

    /** Specifies if we should clear all input fields on the next resume.  */
    var clearOnFirstResume = true

    constructor(
        gateway: Gateway,
        accessToken: String,
        refreshToken: String,
        cloudBuilding: Cloud.CloudBuilding?,
        listener: TabsPageListener
    ) {
        this.gateway = gateway
        this.azureAccessToken = accessToken
        this.azureRefreshToken = refreshToken
        this.cloudBuilding = cloudBuilding
        this.listener = listener
    }

    /** {@inheritDoc} */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /** {@inheritDoc} */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_serialnumberactivity, container, false)
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** {@inheritDoc} */
    override fun onPause() {
        // Pairs with the capture in onResume; without that capture, this would write back 0 or a
        // stale mode.
        super.onPause()
        // Restore the previous soft input mode
        activity?.let { activity ->
            activity.window?.setSoftInputMode(savedSoftInputMode)
        }
    }

    /** {@inheritDoc} */
    override fun onResume() {
        super.onResume()

        // Clear text fields when we open the page the first time.
        if (clearOnFirstResume) {
            // The flag is reset before the field is cleared, so later resumes keep what the user
            // typed.
            clearOnFirstResume = false
            view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView).text?.clear()
        }

        // The current mode is captured before ADJUST_NOTHING is set below; if the order were
        // reversed, ADJUST_NOTHING would be saved and onPause would restore it instead of the real
        // mode.
        activity?.let { activity ->
            activity.window?.let { window ->
                window.attributes?.let { attributes ->
                    savedSoftInputMode = attributes.softInputMode
                }
            }
        }
        // Set layout adjustNothing
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        val leftArrow = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        view!!.findViewById<BaseToolbar>(R.id.base_toolbar).navigationIcon = leftArrow
        view!!.findViewById<BaseToolbar>(R.id.base_toolbar).setNavigationOnClickListener(CloudButtonClickListener(this, 0))
        // Cleared first, so each resume shows the help item once.
        view!!.findViewById<BaseToolbar>(R.id.base_toolbar).menu.clear()
        activity?.menuInflater?.inflate(
            R.menu.menu_serial_help,
            view!!.findViewById<BaseToolbar>(R.id.base_toolbar).menu
        )

        view!!.findViewById<BaseToolbar>(R.id.base_toolbar).menu.findItem(R.id.help)
            .setOnMenuItemClickListener(ToolbarMenuClickListener(this, 2))
        // Hidden again on each resume, overriding any visibility set earlier.
        view!!.findViewById<Button>(R.id.generateSerialButton).visibility = View.GONE
    }

    /** {@inheritDoc} */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This button and the keyboard's Next action both lead to the same validation.
        view!!.findViewById<Button>(R.id.enterSerialNext).setOnClickListener { v ->
            validateAndCheckSerial()
        }

        // Caps all characters (only has affect on alphabetical characters)
        val editText = view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView)
        // AllCaps is appended to the existing filters rather than replacing them, so filters set
        // in the layout stay; typed "senr..." arrives as "SENR...", which the regex requires.
        val oldFilters = view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView).filters
        val newFilters = oldFilters + InputFilter.AllCaps()
        editText.filters = newFilters

        view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes every editor action, including ones other than Next, so
                // the keyboard's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    validateAndCheckSerial()
                }
                return true
            }
        })
        view!!.findViewById<Button>(R.id.generateSerialButton).setOnClickListener(CloudButtonClickListener(this, 2))
    }

    /**
     * Enable/disable inputs i.e. during verification.
     * @param enable the new state of the inputs
     */
    fun setInputsEnabled(enable: Boolean) {
        // Disabled while a check or registration runs so a second request cannot be started;
        // EnableInputsAction turns them back on.
        view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView).setEnabled(enable)
        view!!.findViewById<Button>(R.id.enterSerialNext).setEnabled(enable)
        view!!.findViewById<Button>(R.id.generateSerialButton).setEnabled(enable)
    }

    /**
     * Starts serial number validation.
     */
    fun validateAndCheckSerial() {
        val serial = view!!.findViewById<TextInputEditText>(R.id.serialNumberTextView).text?.toString()
        // Null or empty text returns silently, without a dialog.
        if (serial == null || serial.isEmpty()) {
            return
        }

        // Check if valid length and characters
        if (!Regex("^\\d{$serialDigits}$|^SENR\\d{$serialLength}$").matches(serial)) {
            // Reached for anything that is neither exactly 12 digits nor SENR followed by exactly
            // 8 digits, for example SENR1234567 (7 digits) or a 13-digit number.
            val title = getString(R.string._errorAlertTitle)
            // The format arguments are the two lengths, so the message states the same rule the
            // regex enforced.
            val message = getString(R.string.SerialNumber_invalidSerial, this.serialDigits, this.serialLength)
            val listener = object : () -> Unit {
                override fun invoke() {
                    // Don't do anything.
                }
            }
            // Inputs were not disabled on this path, so the user can edit the serial and retry
            // right away.
            DialogHelper.showDialog(title, message, null, listener, null, null)
            return
        }

        // From here on, inputs stay disabled until a callback re-enables them.
        setInputsEnabled(false)
        showProgress(getString(R.string._pleaseWait))

        // 'Check if serial exists' API
        val cloud = AppModel.instance.cloud
        // The serial travels with this fragment into the dispatcher, so the reply handler knows
        // which serial was checked.
        val serialListener = CallbackDispatcher(this, serial, 13)
        val headers = HashMap<String, List<String>>()
        headers["Authorization"] = Arrays.asList("Bearer " + azureAccessToken)
        // Because of the regex check above, only digits and the SENR prefix can reach this path.
        val path = "/api/cloud/forward/api/devices/$serial/exists"
        val resultHandler = ModelCallback(cloud, serialListener, 5)
        val apiClient = cloud.apiClient
        // Sends the API client's X-AUTH-TOKEN as well as the bearer header; the response passes
        // through ResponseCallback to ModelCallback and then to the CallbackDispatcher.
        apiClient.ion.build(apiClient.context).load(apiClient.buildUrl(path))
            .setHeader("X-AUTH-TOKEN", apiClient.authToken)
            .addHeaders(headers)
            .asString()
            .withResponse()
            .setCallback(ResponseCallback(resultHandler, 5) as FutureCallback<Response<String>>)
    }

    /**
     * Enables the cloud for the connected unit with the given serial number.
     * @param serial the entered serial number
     */
    fun registerSerial(serial: String) {
        // The selected node is an Optional inside a nullable value; if either is empty, the code
        // falls through to the error dialog below.
        val node = gateway.supportRegistry.selectedNode.value?.orElse(null)
        if (node != null) {
            // The unit's own serial number, as its node registers hold it.
            val oemId = node.nodeState.value.statusRegister.value.value.value
            if (oemId != null) {
                // Use OEM ID and product ID codes to create a product serial object.
                val productSerial = oemId.orElse(null)?.let {
                    // The product ID's raw value is narrowed to Int for the product serial.
                    Cloud.DeviceProductSerial(it, serial, node.productId.rawValue().toInt())
                }
                if (productSerial != null) {
                    // A single-item list, because only the entered serial is registered.
                    val serials = Arrays.asList(productSerial)

                    // Progress is not shown on this path; only the inputs are disabled.
                    setInputsEnabled(false)

                    val cloud = AppModel.instance.cloud
                    // The CloudEnabler receives both tokens, the one-item serial list and the
                    // building; the argument before the list is null.
                    gateway.enableCloud(
                        CloudEnabler(
                            cloud, gateway, CloudLicenseCallbacks(this@SerialNumberFragment),
                            azureAccessToken, azureRefreshToken, null, serials, cloudBuilding
                        )
                    )
                    // Returning here skips the error dialog, which covers every case where the
                    // node, the OEM ID or the product serial is missing.
                    return
                }
            }
        }
        showCloudError(true, null)
    }

    /**
     * Shows a dialog with the error alert title and the cloud API error message; its listener
     * takes no action.
     */
    fun showCloudError(invalidSerial: Boolean, errorMsgPrefix: String?) {
        val errorMessage = getString(R.string.Cloud_cloudApiErrorMessage)
        val title = getString(R.string._errorAlertTitle)
        val listener = object : () -> Unit {
            override fun invoke() {
                // Do nothing
            }
        }
        DialogHelper.showDialog(title, errorMessage, null, listener, null, null)
    }

    /** {@inheritDoc} */
    override fun onUnitChanged(gateway: Gateway?) {
    }

    /**
     * Empty interface, used in this file only as the type of the listener field.
     */
    interface Listener

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
