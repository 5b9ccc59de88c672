/*
 * Shows a gateway's firmware version, any newer firmware with its changelog, and update progress,
 * and makes the toolbar's single menu item and back navigation the control for the current update
 * step. onCreateView inflates the layout and keeps the menu item; onResume subscribes to the
 * gateway's firmware state and onPause disposes that subscription. Each status goes through the
 * subscriber, which calls updateUI for a full redraw when the state changes and otherwise only
 * moves the progress bar. updateUI resolves the current version and newer firmware, then picks
 * labels, menu action and navigation handler for the state, and calls completed with false when a
 * failed update leaves no started session.
 */
package app.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.dialog.DialogManager
import app.injection.Message2
import app.installer.callbacks.GenericCallback
import app.ui.ClickListener
import com.koushikdutta.async.future.f_2
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import gateway.Gateway
import gateway.GatewayCallbacks
import gateway.GatewayConnection.ConnectionState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.slf4j.LoggerFactory

/**
 * The gateway is shared with the listeners built in updateUI.
 */
class UpdateFragment(val gateway: Gateway, val completed: (success: Boolean) -> Unit) :
    BaseToolbarFragment() {

    /**
     * Captured in onCreateView; every use goes through ?. so calls made before the view exists
     * leave the menu untouched.
     */
    private var updateMenuItem: MenuItem? = null
    /**
     * Set from the first element of findNewerFirmware's result, with null counted as false; while
     * true the toolbar's back arrow is removed.
     */
    var updateAvailable = false
    /**
     * The last status that caused a full redraw; the subscriber compares each new status with it
     * to choose between a full redraw and a progress-only update, and onResume clears it.
     */
    private var lastStatus: Gateway.FirmwareState? = null

    /**
     * Held only between onResume and onPause.
     */
    private var statusSubscription: Disposable? = null
    private val logger = LoggerFactory.getLogger(UpdateFragment::class.java)

    companion object {
        // JvmStatic exposes this as a static method to Java callers; ToolbarMenuClickListener
        // calls it with action 0 when the Cancel item is tapped during an update.
        @JvmStatic
        fun abortUpdate(gateway: Gateway){
            // Only a confirmation alert is shown here; the gateway goes to the callback object
            // passed with it.
            DialogManager.instance.showConfirmAlert(
                    Message2("Update.abortUpdateAlertMessage"),
                    GatewayCallbacks(gateway, 5),
                    GenericCallback(24))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_update_gateway, container, false)

        val baseToolbar =
            view.findViewById<BaseToolbar>(R.id.base_toolbar)
        // The menu is inflated into the BaseToolbar's own menu, not the activity's options menu;
        // activity!! throws if the fragment is not attached.
        activity!!.menuInflater.inflate(
            R.menu.update_gateway_menu,
            baseToolbar.menu
        )
        baseToolbar.setTitle(R.string.Update_title)
        val menu = baseToolbar.menu
        val customView =
            menu.findItem(R.id.menu_update_right)
        // Kept so updateUI can change this same item's title, enabled flag and click listener as
        // the firmware state moves on.
        updateMenuItem = customView

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Disposing stops status delivery while paused; nulling the field lets the next onResume
        // create a fresh subscription.
        statusSubscription?.dispose()
        statusSubscription = null
    }

    override fun onResume() {
        super.onResume()
        // observeOn moves every status onto the main thread, since the handler touches views.
        statusSubscription =
                gateway.firmwareState.observeOn(AndroidSchedulers.mainThread()).subscribe { status ->
                    logger.debug("status: $status")
                    // A status arriving when the fragment is not resumed is logged and dropped,
                    // and lastStatus stays unchanged.
                    if(isResumed()) {
                        // While updating or aborting, a repeated state only moves the progress bar
                        lastStatus?.let {

                            when (it){
                                Gateway.FirmwareState.UPDATING ->{
                                    if (status == Gateway.FirmwareState.UPDATING) {
                                        // Progress is scaled by 100 and truncated by toInt: a
                                        // value of 0.425 becomes 42.
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar).progress = (status.progress * 100).toInt()
                                        logger.debug("update progress: ${requireView().findViewById<ProgressBar>(R.id.update_progress_bar).progress}")
                                    } else {
                                        // Leaving UPDATING, for example for FINISHING or FAILED,
                                        // records the new state and redraws the whole screen.
                                        lastStatus = status
                                        updateUI(status)
                                    }
                                }

                                Gateway.FirmwareState.ABORTING ->{
                                    if (status == Gateway.FirmwareState.ABORTING) {
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar).progress = (status.progress * 100).toInt()
                                        logger.debug("update progress: ${requireView().findViewById<ProgressBar>(R.id.update_progress_bar).progress}")
                                    } else {
                                        lastStatus = status
                                        updateUI(status)
                                    }
                                }
                                else -> {

                                    // From any other previous state, even a repeat of the same one
                                    // such as IDLE then IDLE, the screen is fully redrawn.
                                    lastStatus = status
                                    updateUI(status)

                                }
                            }
                        } ?: run {
                            // With no previous status, as right after onResume, the first status
                            // always gets a full redraw.
                            lastStatus = status
                            updateUI(status)
                        }


                    }
                    else{
                        logger.error("PAUSED FRAGMENT")
                    }

                }
        // onResume runs on the main thread, so no status can reach the subscriber before this
        // reset; the IDLE layout is drawn first and the next status delivered counts as new.
        lastStatus = null
        updateUI(null)
    }

    private fun updateUI(status: Gateway.FirmwareState?) {
        // A null status, as passed from onResume, is drawn as IDLE.
        val currentStatus = status ?: Gateway.FirmwareState.IDLE
        logger.debug("updateUI: $currentStatus")
        // requireView and getString below need the fragment attached with a view, so nothing is
        // drawn unless it is resumed.
        if(isResumed) {


            // gatewayVersion holds an Optional; while its value or the version inside is absent,
            // only an error is logged and the screen keeps what it showed before.
            gateway.gatewayVersion.value?.orElse(null)
                ?.let { currentVersion ->
                    var versionText =
                        getString(R.string.Update_currentVersionLabel, currentVersion.toString())

                    // The result is read as a pair: the first element sets updateAvailable and the
                    // second is the newer firmware file; a null result or a null file falls
                    // through to the up-to-date layout.
                    val result = AppModel.instance.findNewerFirmware(gateway, currentVersion)

                    result?.let { firmwareForGateway ->
                        updateAvailable = firmwareForGateway.first ?: false
                        val navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
                        requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                            .setNavigationIcon(if (updateAvailable) null else navigationIcon)
                        firmwareForGateway.second?.let { firmwareFile ->
                            versionText += getString(
                                R.string.Update_newVersionLabelAfterCurrentVersionLabel,
                                firmwareFile.firmwareVersion.toString()
                            )


                            requireView().findViewById<TextView>(R.id.update_version_text)
                                .setText(versionText)
                            context?.let { context ->
                                val text: String? = try {
                                    // The changelog is an asset named by the firmware file; it is
                                    // copied in 1024-byte chunks until read returns -1, then
                                    // decoded by Kotlin's String(ByteArray), which uses UTF-8.
                                    val stream = context.assets.open(firmwareFile.firmwareHtmlName)

                                    val stringBuilder = ByteArrayOutputStream()
                                    val data = ByteArray(1024)
                                    var count = stream.read(data)
                                    while (count != -1) {
                                        stringBuilder.write(data, 0, count)
                                        count = stream.read(data)
                                    }
                                    stream.close()
                                    String(stringBuilder.toByteArray())
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    // A missing or unreadable asset gives null, which switches the
                                    // web view to the empty-changelog string below.
                                    null
                                }

                                text?.let {
                                    requireView().findViewById<WebView>(R.id.update_webview)
                                        .loadData(it, "text/html", "utf8")
                                } ?: run {
                                    requireView().findViewById<WebView>(R.id.update_webview)
                                        .loadData(
                                            getString(R.string.Update_emptyChangelogHtmlContent),
                                            "text/html",
                                            "utf8"
                                        )
                                }
                            }

                            // Every branch replaces the navigation handler, but only some set a
                            // menu listener, so ABORTING, FINISHING and COMPLETE keep the previous
                            // listener on a disabled item.
                            when (currentStatus) {
                                Gateway.FirmwareState.IDLE -> {
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_newSoftwareLabel)
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar)
                                            .progress = 0

                                        updateMenuItem?.isEnabled = true
                                        updateMenuItem?.setTitle(R.string._upgrade)
                                        // VersionMenuClickListener gets mode 0 here, 1 after an
                                        // abort and 2 after a failure, each time with the same
                                        // firmware file.
                                        updateMenuItem?.setOnMenuItemClickListener(
                                            VersionMenuClickListener(
                                                this,
                                                firmwareFile,
                                                0
                                            )
                                        )


                                    requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                        .setNavigationOnClickListener(
                                            SetupStepClickListener(
                                                this,
                                                1
                                            )
                                        )
                                }
                                Gateway.FirmwareState.UPDATING -> {
                                    // The progress bar is not reset here; repeated UPDATING
                                    // statuses move it from the subscriber.
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_updatingDoNotCloseLabel
                                    )



                                    updateMenuItem?.isEnabled = true
                                    updateMenuItem?.setTitle(android.R.string.cancel)
                                    // Action 0 makes the Cancel item call abortUpdate with this
                                    // fragment's gateway, which only asks for confirmation.
                                    updateMenuItem?.setOnMenuItemClickListener(
                                        ToolbarMenuClickListener(
                                            this,
                                            0
                                        )
                                    )




                                    requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                        .setNavigationOnClickListener(
                                            SetupStepClickListener(
                                                this,
                                                2
                                            )
                                        )
                                }

                                Gateway.FirmwareState.ABORTING -> {


                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_abortingUpdateLabel
                                        )
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar)
                                            .progress = 0

                                        // The item is disabled while the abort runs, though its
                                        // title already reads Retry.
                                        updateMenuItem?.isEnabled = false
                                        updateMenuItem?.setTitle(R.string.Update_retryButtonTitle)


                                    requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                        .setNavigationOnClickListener(
                                            ClickListener(
                                                7
                                            )
                                        )
                                }
                                Gateway.FirmwareState.ABORTED ->{
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_abortedUpdateLabel)

                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar)
                                            .progress = 0

                                        // Retry is enabled again once the abort has finished.
                                        updateMenuItem?.isEnabled = true
                                        updateMenuItem?.setTitle(R.string.Update_retryButtonTitle)
                                        updateMenuItem?.setOnMenuItemClickListener(
                                            VersionMenuClickListener(
                                                this,
                                                firmwareFile,
                                                1
                                            )
                                        )


                                    requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                        .setNavigationOnClickListener(
                                            SetupStepClickListener(
                                                this,
                                                0
                                            )
                                        )

                                }

                                Gateway.FirmwareState.FAILED -> {
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_updateFailedLabel)
                                    requireView().findViewById<ProgressBar>(R.id.update_progress_bar).progress = (0)

                                    requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                            .setNavigationOnClickListener(
                                                    SetupStepClickListener(
                                                            this,
                                                            3
                                                    )
                                            )
                                    // Retry is offered only while the session state is
                                    // CONNECTED_SESSION_STARTED; any other state calls completed
                                    // with false, and a null state value leaves the menu item as
                                    // it was.
                                    gateway.session.state.value?.let { connectionState ->
                                        when (connectionState) {

                                            ConnectionState.CONNECTED_SESSION_STARTED ->{
                                                updateMenuItem?.isEnabled = true
                                                updateMenuItem?.setTitle(R.string.Update_retryButtonTitle)
                                                updateMenuItem?.setOnMenuItemClickListener(
                                                        VersionMenuClickListener(
                                                                this,
                                                                firmwareFile,
                                                                2
                                                        )
                                                )
                                            }
                                            else -> completed.invoke(false)
                                        }
                                    }
                                }

                                Gateway.FirmwareState.FINISHING ->{
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_finishingUpdateLabel)

                                        // FINISHING and COMPLETE both show a full bar with the
                                        // menu item disabled.
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar)
                                            .progress = (100)

                                    updateMenuItem?.isEnabled = false


                                        requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                            .setNavigationOnClickListener(
                                                ClickListener(
                                                    5
                                                )
                                            )
                                }

                                Gateway.FirmwareState.COMPLETE -> {
                                    requireView().findViewById<TextView>(R.id.update_status_text).setText(
                                        R.string.Update_updateCompleteLabel)
                                        requireView().findViewById<ProgressBar>(R.id.update_progress_bar)
                                            .progress = (100)

                                    updateMenuItem?.isEnabled = false
                                    // Clearing the title leaves the disabled item with no text.
                                    updateMenuItem?.setTitle(null)


                                        requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
                                            .setNavigationOnClickListener(
                                                ClickListener(
                                                    6
                                                )
                                            )

                                    // The alert has the update title, the completion text and only
                                    // an OK button; the remaining optional arguments are null.
                                    DialogManager.instance.showAlert(
                                        getString(R.string.Update_title),
                                        getString(R.string.Update_updateCompleteLabel),
                                        getString(android.R.string.ok),
                                            f_2(this, 28),
                                            null, null, null, null, null
                                    )


                                }
                            }
                        } ?: run {
                            // Reached when a result exists but has no firmware file: only the
                            // current version is shown and the menu item is disabled.
                            requireView().findViewById<TextView>(R.id.update_status_text).setText(R.string.Update_softwareUpToDateLabel)
                            requireView().findViewById<TextView>(R.id.update_version_text).text = versionText
                            updateMenuItem?.isEnabled = false
                        }
                    } ?: run {
                        // The same up-to-date layout when findNewerFirmware returns null.
                        requireView().findViewById<TextView>(R.id.update_status_text).setText(R.string.Update_softwareUpToDateLabel)
                        requireView().findViewById<TextView>(R.id.update_version_text).text = versionText
                        updateMenuItem?.isEnabled = false
                    }
                } ?: run {
                // Without a current version the screen does not change.
                logger.error("No current version")
            }
        }
        else{
            logger.error("PAUSED FRAGMENT")
        }
    }

    /**
     * Adds nothing to the base class; view setup happens in onCreateView and status handling in
     * onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
