/*
 * Shows the selected unit's Wi-Fi setup as a list and runs the dialogs that change it. On resume
 * the fragment combines the unit's Wi-Fi settings and scanned networks into one State value.
 * setState then makes the adapter redraw, and the adapter derives its row count and every row's
 * content from that state alone. Tapping a network leads through showPasswordDialog or
 * showManualNetworkDialog to showConfirmDialog, whose OK passes the choice to
 * WifiJoinConfirmListener. Rescans go through showRescanDialog, which in hotspot mode hands a
 * WifiDisconnector to the rescan request as its callback.
 */
package app.setup

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.wifi.WifiConnectionManager
import com.jakewharton.rxbinding3.widget.textChanges
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import gateway.GatewayConnection
import io.reactivex.rxkotlin.Observables
import kotlinx.android.synthetic.main.fragment_wifi_settings.*
import org.slf4j.LoggerFactory
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class WiFiSettingsFragment : BaseToolbarFragment() {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Lets the user type the SSID and password of a network that is not in the scan list. The
         * network is always treated as WPA/WPA2. Nothing is shown when the fragment has no
         * context.
         */
        fun showManualNetworkDialog(fragment: WiFiSettingsFragment) {
            fragment.context?.let { context ->
                val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                // One params object with the horizontal dialog margins is given to both fields, so
                // they share width and margins.
                params.apply {
                    val margin = fragment.resources.getDimensionPixelSize(R.dimen.dialog_margin)
                    leftMargin = margin; rightMargin = margin
                }
                val ssidEditText = EditText(context).apply {
                    inputType = InputType.TYPE_CLASS_TEXT
                    hint = fragment.getString(R.string.WifiSettings_EnterSsidPlaceholder)
                    layoutParams = params
                }
                val passwordEditText = EditText(context).apply {
                    // Combining the text class with the password variation masks the typed
                    // characters.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    hint = fragment.getString(R.string.WifiSettings_EnterWifiPasswordPlaceholder)
                    layoutParams = params
                }
                val layout = LinearLayout(context)
                        .apply {
                            orientation = LinearLayout.VERTICAL
                            addView(ssidEditText)
                            addView(passwordEditText)
                        }
                // show() is called before the button is looked up below, because an AlertDialog
                // creates its buttons only when it is shown.
                val dialog = AlertDialog.Builder(context)
                        .setTitle(R.string.WifiSettings_ConnectToWifiTitle)
                        .setMessage(R.string.WifiSettings_ConnectToWifiManual)
                        .setView(layout)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            fragment.showConfirmDialog(ssidEditText.text.toString(),
                                    passwordEditText.text.toString(),
                                    Zehnder.WiFiSecurity.WPA_WPA2
                            )
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> }
                        .show()
                // textChanges emits the current text on subscribe, so combineLatest fires at once
                // with two empty strings and OK starts disabled. OK is enabled only while the SSID
                // is non-empty and the password has at least 8 characters. For example, a
                // 7-character password gives false and an 8-character one gives true.
                Observables.combineLatest(
                        ssidEditText.textChanges(),
                        passwordEditText.textChanges())
                        .map { (ssid, password) -> ssid.isNotEmpty() && password.length > 7 }
                        .subscribe {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = it
                        }
            }
        }


        /**
         * Asks for the password of a scanned network. Only WPA/WPA2 networks get a dialog; any
         * other security is logged as an error and nothing is shown. On OK, the SSID and security
         * come from the network and the password comes from the field.
         */
        fun showPasswordDialog(fragment: WiFiSettingsFragment, wifiNetwork: Zehnder.WiFiNetwork) {
            val security = wifiNetwork.security
            if (security != Zehnder.WiFiSecurity.WPA_WPA2) {
                fragment.logger.error("Invalid security: $security")
            } else {
                fragment.context?.let { context ->
                    val message = fragment.getString(R.string.WifiSettings_ConnectToWifiMessage, wifiNetwork.ssid)
                    val networkInputField = EditText(context).apply {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        hint = fragment.getString(R.string.WifiSettings_EnterWifiPasswordPlaceholder)
                    }
                    // The field sits in a FrameLayout, which is the parent its
                    // FrameLayout.LayoutParams margins are made for.
                    val frameLayout = FrameLayout(context)
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.apply {
                        val margin = fragment.resources.getDimensionPixelSize(R.dimen.dialog_margin)
                        leftMargin = margin; rightMargin = margin
                    }
                    networkInputField.layoutParams = layoutParams
                    frameLayout.addView(networkInputField)
                    val dialog = AlertDialog.Builder(context)
                            .setTitle(R.string.WifiSettings_ConnectToWifiTitle)
                            .setMessage(message)
                            .setView(frameLayout)
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                fragment.showConfirmDialog(wifiNetwork.ssid,
                                        networkInputField.text.toString(), security)
                            }
                            .setNegativeButton(android.R.string.cancel) { _, _ -> }
                            .show()
                    // This uses the same rule as the manual dialog: OK is enabled from 8
                    // characters on. It starts disabled because the empty text is emitted on
                    // subscribe.
                    networkInputField.textChanges().subscribe {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = it.length > 7
                    }
                }
            }
        }
    }

    /**
     * The companion dialogs use this logger through the fragment reference they receive.
     */
    private val logger = LoggerFactory.getLogger(WiFiSettingsFragment::class.java)

    /**
     * The adapter reads this on every bind and item count. Change it only through setState so the
     * list is redrawn.
     */
    private var state: State = State.Idle

    /**
     * Holds the settings subscription made in onResume. It is cleared in onPause, so updates reach
     * the list only while the fragment is resumed.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val adapter = NetworkListAdapter()

    /**
     * Describes what the list shows: nothing, client mode with the unit's current network, or
     * hotspot mode.
     */
    private sealed class State {

        // Used when there are no settings or no scan result yet; the list then has no rows.
        object Idle : State()

        // Used when the unit is in STA mode and joined to current. scanAge is the number of
        // seconds since the last scan, or null when the unit gave none. networks is the sorted,
        // filtered scan list without current's SSID.
        data class ClientMode(

                val current: Zehnder.WiFiNetwork,

                val scanAge: Int?,

                val networks: List<Zehnder.WiFiNetwork>

        ) : State()

        // Covers every non-STA mode. It has no current network and otherwise the same fields as
        // ClientMode.
        data class HotspotMode(

                val scanAge: Int?,

                val networks: List<Zehnder.WiFiNetwork>

        ) : State()
    }

    /**
     * A full notifyDataSetChanged is needed because a state switch can change the item count and
     * the meaning of every position.
     */
    private fun setState(value: State) {
        state = value
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_wifi_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Disposes the onResume subscription. clear() leaves the container usable, so the next
        // onResume can add a new one.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // combineLatest waits until both the settings stream and the networks stream have emitted.
        // After that it rebuilds the state on every later emission of either one.
        val disposable = Observables.combineLatest(
                currentUnit.wifiSettings,
                currentUnit.wifiNetworks)
                .subscribe{
                    // Both values are optional. Only when both are present does the code build a
                    // mode state and leave through return@subscribe; otherwise it falls through to
                    // Idle. The scan list is sorted with WiFiRssiComparator first. It then drops
                    // entries with no or empty SSID, non-WPA/WPA2 security, or the current
                    // network's SSID, and filtering keeps the sorted order.
                    it.first.orElse(null)?.let { settings ->
                        it.second.orElse(null)?.let { networks ->
                            val networkList = networks.networksList
                                    .sortedWith(WiFiRssiComparator<Zehnder.WiFiNetwork>())
                                    .filter { it.hasSsid() && it.ssid.isNotEmpty() }
                                    .filter { it.hasSecurity() && it.security == Zehnder.WiFiSecurity.WPA_WPA2 }
                                    .filter { it.ssid != settings.current.ssid }
                            // scanAge stays null when the message has no scan age; the rows then
                            // show the never-scanned text.
                            val scanAge: Int? = if (networks.hasScanAge())
                                networks.scanAge
                            else
                                null
                            // STA means client mode; every other mode value is shown as hotspot
                            // mode.
                            if (settings.mode == Zehnder.WiFiMode.STA) {
                                setState(State.ClientMode(settings.current, scanAge, networkList))
                            }
                            else {
                                setState(State.HotspotMode(scanAge, networkList))
                            }
                            return@subscribe
                        }
                    }
                    setState(State.Idle)
                }
        disposables.add(disposable)
        // Requests the unit's network list right after subscribing, with false and no callback.
        // The rescan in showRescanDialog instead passes true and may pass a WifiDisconnector.
        currentUnit.requestWifiNetworks(false, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu is inflated straight into the toolbar's own menu, not through
        // onCreateOptionsMenu.
        activity?.menuInflater?.inflate(R.menu.menu_wifi, base_toolbar.menu)
        base_toolbar.setTitle(R.string.WiFiSettings_title)
        base_toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        base_toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // The scan menu item and the pull-to-refresh gesture both open the same rescan
        // confirmation. Returning true marks the click as handled.
        base_toolbar.menu.findItem(R.id.menu_scan).setOnMenuItemClickListener {
            showRescanDialog()
            true
        }
        recycler_view.adapter = adapter
        swipeContainer.setOnRefreshListener { showRescanDialog() }
    }

    /**
     * Final confirmation before joining; in client mode the message names the current network. In
     * Idle it returns without a dialog, since there is no mode message to show. OK passes all
     * three values to WifiJoinConfirmListener, and Cancel does nothing.
     */
    fun showConfirmDialog(ssid: String, password: String, security: Zehnder.WiFiSecurity) {
        context?.let { context ->
            val title = getString(R.string._confirmAlertTitle)
            val message = when (state) {
                is State.Idle -> return@showConfirmDialog

                is State.ClientMode -> getString(R.string.WifiSettings_connectAreYouSureClient,
                        (state as State.ClientMode).current.ssid)

                is State.HotspotMode -> getString(R.string.WifiSettings_connectAreYouSureHotspot)
            }
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            WifiJoinConfirmListener(this, ssid, password, security))
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .show()
        }
    }

    /**
     * Confirms a rescan, but only while the gateway session is started; otherwise it just stops
     * the refresh spinner. Every exit (not connected, Idle, OK and Cancel) resets isRefreshing, so
     * a spinner started by a swipe never stays on.
     */
    fun showRescanDialog() {
        context?.let { context ->
            if (currentUnit.session.state.value == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                // This is assigned in both mode branches, and the Idle branch returns. So it is
                // always set before the OK listener reads it.
                val hotspotMode: Boolean
                val message = when (state) {
                    is State.Idle -> {
                        swipeContainer.isRefreshing = false
                        return@showRescanDialog
                    }

                    is State.ClientMode -> {
                        hotspotMode = false
                        getString(R.string.WifiSettings_RescanClientMode)
                    }

                    is State.HotspotMode -> {
                        hotspotMode = true
                        getString(R.string.WifiSettings_RescanHotspotMode)
                    }
                }
                val title = getString(R.string._confirmAlertTitle)
                AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            swipeContainer.isRefreshing = false
                            // A rescan passes true. In hotspot mode it also passes a
                            // WifiDisconnector as the callback, so the phone's link to the hotspot
                            // is dropped when the request reports its result.
                            currentUnit.requestWifiNetworks(true, if (hotspotMode) WifiDisconnector(this) else null)
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            swipeContainer.isRefreshing = false
                        }
                        .show()
            }
            else {
                swipeContainer.isRefreshing = false
            }
        }
    }

    // Drops the phone's connection to the gateway's hotspot network. As a result callback it runs
    // whatever the result.
    class WifiDisconnector(val fragment: WiFiSettingsFragment): (Int) -> Unit, app.protocol2.Callback {
        /**
         * Sends the callback into invoke; invoke never reads its argument.
         */
        override fun onResult(success: Boolean) {
            invoke(0)
        }

        /**
         * Can also be called as a plain (Int) -> Unit. The steps run in order: the unit is
         * disconnected, the process is unbound from its network, the saved Wi-Fi configuration is
         * removed, and finally the network callback and stored network are dropped.
         */
        override fun invoke(value: Int) {
            fragment.currentUnit.disconnect()
            val connectionManager = WifiConnectionManager.getInstance(null)
            val ssid = fragment.currentUnit.ssid
            val connectivityManager = connectionManager.connectivityManager
            // Passing null clears this process's binding to a specific network, so later traffic
            // uses the system default network.
            connectivityManager.bindProcessToNetwork(null)
            val logger = connectionManager.logger
            if (ssid != null) {
                val wifiManager = connectionManager.wifiManager
                // WifiManager stores configured SSIDs wrapped in double quotes, so the unit's bare
                // SSID is quoted before comparing; for example, ssid MyUnit matches the stored
                // "MyUnit". Only the first match is removed.
                val configuration = wifiManager.configuredNetworks
                        .firstOrNull { it.SSID == "\"" + ssid + "\"" }
                if (configuration != null) {
                    val networkId = configuration.networkId
                    logger.debug("Remove network: $networkId")
                    wifiManager.removeNetwork(networkId)
                }
            }
            val networkCallback = connectionManager.networkCallback
            // The callback is unregistered only when one is stored.
            if (networkCallback != null) {
                logger.debug("unregistering network callback")
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }
            // Both fields are reset, so the manager no longer refers to this connection or its
            // callback.
            connectionManager.networkCallback = null
            connectionManager.connectedNetwork = null
        }
    }

    /**
     * Builds every row from the current state at bind time. Apart from its date formatter, it
     * keeps no data of its own.
     */
    private inner class NetworkListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder as NetworkRowHolder
            // Rows are recycled, so each bind first resets clickability and hides the icon,
            // header, footer text and footer line. Each branch then turns on only what its row
            // needs.
            row.rowLayout.isClickable = false
            row.signalIcon.visibility = View.GONE
            row.headerLabel.visibility = View.GONE
            row.footerLabel.visibility = View.GONE
            row.footerLine.visibility = View.GONE
            when (state) {
                // getItemCount returns 0 for Idle, so no row is bound in this state.
                State.Idle -> { }

                is State.ClientMode -> {
                    // Client layout with n networks: position 0 is the current network and
                    // positions 1 to n are the scanned ones (or one no-networks row when n is 0).
                    // These are followed by the manual-entry row and then the back-to-hotspot row.
                    val wifiState = state as State.ClientMode
                    val formatter = timeFormatter
                    val network: Zehnder.WiFiNetwork
                    when (position) {
                        0 -> {
                                row.headerLabel.visibility = View.VISIBLE
                                row.headerLabel.setText(R.string.WifiSettings_CurrentWiFiNetwork)
                                network = wifiState.current
                                row.ssidLabel.text = network.ssid
                                row.signalIcon.visibility = View.VISIBLE
                                row.signalIcon.setImageResource(network.getWifiIconResource())
                                row.footerLine.visibility = View.VISIBLE
                            }
                        else -> {
                            // index counts from the first row after the current network.
                            val index = position - 1
                            when {
                                // With no scanned networks, index 0 becomes a single placeholder
                                // row that carries both the section header and the last-scan
                                // footer.
                                index == 0 && wifiState.networks.isEmpty() -> {
                                        row.headerLabel.visibility = View.VISIBLE
                                        row.headerLabel.setText(R.string.WifiSettings_VisibleWiFiNetworks)
                                        row.ssidLabel.setText(R.string.WifiSettings_noWifiNetworks)
                                        row.footerLabel.visibility = View.VISIBLE
                                        // The footer shows the scan time as now minus scanAge
                                        // seconds; for example, scanAge 90 at 12:00:00 gives
                                        // 11:58:30. The let block yields Unit, so the elvis
                                        // fallback to the never-scanned text runs only when
                                        // scanAge is null.
                                        wifiState.scanAge?.let { scanAge ->
                                            row.footerLabel.text = getString(R.string.WifiSettings_LastScan,
                                                    scanAge.let {
                                                        formatter.format(ZonedDateTime.now().minusSeconds(it.toLong()))
                                                    })
                                        } ?:
                                        row.footerLabel.setText(R.string.WifiSettings_LastScanNever)
                                        row.footerLine.visibility = View.VISIBLE
                                    }
                                // For network rows, the first one carries the section header and
                                // the last one carries the last-scan footer, so a single network
                                // gets both.
                                index < wifiState.networks.size -> {
                                        if (index == 0) {
                                            row.headerLabel.visibility = View.VISIBLE
                                            row.headerLabel.setText(R.string.WifiSettings_VisibleWiFiNetworks)
                                        }
                                        network = wifiState.networks[index]
                                        row.rowLayout.isClickable = true
                                        // The row's network is captured in the listener, so a tap
                                        // opens the password dialog for exactly that network.
                                        row.rowLayout.setOnClickListener { showPasswordDialog(this@WiFiSettingsFragment, network) }
                                        row.ssidLabel.text = network.ssid
                                        row.signalIcon.visibility = View.VISIBLE
                                        row.signalIcon.setImageResource(network.getWifiIconResource())
                                        if (index == wifiState.networks.size - 1) {
                                            row.footerLabel.visibility = View.VISIBLE
                                            wifiState.scanAge?.let { scanAge ->
                                                row.footerLabel.text = getString(R.string.WifiSettings_LastScan,
                                                        scanAge.let {
                                                            formatter.format(ZonedDateTime.now().minusSeconds(it.toLong()))
                                                        })
                                            } ?:
                                            row.footerLabel.setText(R.string.WifiSettings_LastScanNever)
                                            row.footerLine.visibility = View.VISIBLE
                                        }
                                    }
                                else -> {
                                    // Past the network rows, this difference picks the row. With n
                                    // = 3, position 4 gives index 3 and 3 − 3 = 0, the manual row;
                                    // position 5 gives −1, the back-to-hotspot row. With n = 0,
                                    // max(1, 0) = 1, so positions 2 and 3 give 0 and −1.
                                    when (Math.max(1, wifiState.networks.size) - index) {
                                        0 -> {
                                            row.rowLayout.isClickable = true
                                            row.rowLayout.setOnClickListener { showManualNetworkDialog(this@WiFiSettingsFragment) }
                                            row.ssidLabel.setText(R.string.WifiSettings_manualNetwork)
                                            row.footerLine.visibility = View.VISIBLE
                                        }
                                        else -> {
                                            row.headerLabel.visibility = View.VISIBLE
                                            row.headerLabel.text = ""
                                            row.rowLayout.isClickable = true
                                            row.rowLayout.setOnClickListener(GatewayClickListener(this@WiFiSettingsFragment, 2))
                                            row.ssidLabel.setText(R.string.WifiSettings_BackToHotspotMode)
                                            row.footerLine.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                is State.HotspotMode -> {
                    // Hotspot layout with n networks: positions 0 to n − 1 are networks (or one
                    // no-networks row when n is 0), and the last position is the manual-entry row.
                    // There is no current-network row and no back-to-hotspot row.
                    val wifiState = state as State.HotspotMode
                    val formatter = timeFormatter
                    val network: Zehnder.WiFiNetwork
                    when {
                        // Unlike the client placeholder row, this one leaves the footer line
                        // hidden.
                        position == 0 && wifiState.networks.isEmpty() -> {
                            row.headerLabel.visibility = View.VISIBLE
                            row.headerLabel.setText(R.string.WifiSettings_VisibleWiFiNetworks)
                            row.ssidLabel.setText(R.string.WifiSettings_noWifiNetworks)
                            row.footerLabel.visibility = View.VISIBLE
                            wifiState.scanAge?.let { scanAge ->
                                row.footerLabel.text = getString(
                                        R.string.WifiSettings_LastScan,
                                        scanAge.let {
                                            formatter.format(ZonedDateTime.now().minusSeconds(it.toLong()))
                                        })
                            } ?: row.footerLabel.setText(R.string.WifiSettings_LastScanNever)
                        }
                        position < wifiState.networks.size -> {
                            if (position == 0) {
                                row.headerLabel.visibility = View.VISIBLE
                                row.headerLabel.setText(R.string.WifiSettings_VisibleWiFiNetworks)
                            }
                            network = wifiState.networks[position]
                            row.rowLayout.isClickable = true
                            row.rowLayout.setOnClickListener { showPasswordDialog(this@WiFiSettingsFragment, network) }
                            row.ssidLabel.text = network.ssid
                            row.signalIcon.visibility = View.VISIBLE
                            row.signalIcon.setImageResource(network.getWifiIconResource())
                            if (position == wifiState.networks.size - 1) {
                                row.footerLabel.visibility = View.VISIBLE
                                wifiState.scanAge?.let { scanAge ->
                                    row.footerLabel.text = getString(
                                            R.string.WifiSettings_LastScan,
                                            scanAge.let {
                                                formatter.format(ZonedDateTime.now().minusSeconds(it.toLong()))
                                            })
                                } ?: row.footerLabel.setText(R.string.WifiSettings_LastScanNever)
                                row.footerLine.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            // Reached only at position max(1, n): n = 0 gives position 1, and n =
                            // 4 gives position 4.
                            row.rowLayout.isClickable = true
                            row.rowLayout.setOnClickListener { showManualNetworkDialog(this@WiFiSettingsFragment) }
                            row.ssidLabel.setText(R.string.WifiSettings_manualNetwork)
                            row.footerLine.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        /**
         * Every row uses the same layout, so viewType is not read.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return NetworkRowHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_wifi_settings, parent, false))
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder as NetworkRowHolder)
        }

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets text,
         * images and visibility.
         */
        private inner class NetworkRowHolder(view: View)
            : RecyclerView.ViewHolder(view) {

            internal val rowLayout: LinearLayout = view.findViewById(R.id.row)

            internal val ssidLabel: AppCompatTextView = view.findViewById(R.id.text_label)

            internal val signalIcon: AppCompatImageView = view.findViewById(R.id.signal_strength)

            internal val headerLabel: AppCompatTextView = view.findViewById(R.id.header_label)

            internal val footerLabel: AppCompatTextView = view.findViewById(R.id.footer_label)

            internal val footerLine: View = view.findViewById(R.id.footer_line)
        }

        /**
         * Created once per adapter. It formats the date and time in MEDIUM localized style and is
         * used for every last-scan footer.
         */
        private val timeFormatter = DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)

        /**
         * Must match the position layout in onBindViewHolder. Client mode has max(1, n) list rows
         * plus the current, manual and back-to-hotspot rows, so n = 0 gives 4 and n = 3 gives 6.
         * Hotspot mode adds only the manual row, giving 2 and 4.
         */
        override fun getItemCount(): Int = when (state) {
            is State.Idle ->
                0

            is State.ClientMode ->
                Math.max(1, (state as State.ClientMode).networks.size) + 1 + 1 + 1

            is State.HotspotMode ->
                Math.max(1, (state as State.HotspotMode).networks.size) + 1
        }

    }

}
